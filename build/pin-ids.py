#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml for the pinned ids), pinning every resource
that the three given R.java files name and that src/main/res ships to the id they give it.
A tool to run after adding resources (python3 build/pin-ids.py), not part of the build."""
import glob, os, re

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(base, 'src/main/res')
given = ['com/sy/module_image_matting_hmy/R.java', 'com/zenvalix/module_article_video_second_style/R.java',
         'com/zaltabex/lib_user_core/R.java']

pins = {}
for path in given:
    text = open(os.path.join(base, 'src/main/java', path), encoding='utf-8').read()
    for block in re.finditer(r'static final class (\w+) \{(.*?)\n    \}', text, re.S):
        for name, value in re.findall(r'static int (\w+) = (0x[0-9a-fA-F]+|\d+);', block.group(2)):
            pins[(block.group(1), name)] = int(value, 0)

shipped = set()
for folder in os.listdir(res):
    kind = folder.split('-')[0]
    for f in glob.glob(os.path.join(res, folder, '*')):
        name = os.path.basename(f).split('.')[0]
        if kind in ('layout', 'mipmap', 'drawable', 'xml', 'color', 'anim', 'raw', 'font'):
            shipped.add((kind, name))
        text = open(f, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
        shipped.update(('id', i) for i in re.findall(r'@\+id/(\w+)', text))
        if kind == 'values' and not f.endswith(('public.xml', 'ids.xml')):
            for t, n in re.findall(r'<(string|color|dimen|style|attr|bool|integer)\s+name="([\w.]+)"', text):
                shipped.add((t, n.replace('.', '_')))

lines = [f'    <public type="{t}" name="{n}" id="0x{pins[(t, n)]:08x}" />' for t, n in sorted(shipped) if (t, n) in pins]
ids = [f'    <item type="id" name="{n}" />' for t, n in sorted(shipped) if t == 'id' and (t, n) in pins]
head = '<?xml version="1.0" encoding="utf-8"?>\n'
open(os.path.join(res, 'values/public.xml'), 'w').write(
    head + '<!-- Written by build/pin-ids.py: the ids that the given R.java files give the resources shipped. -->\n'
    '<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
open(os.path.join(res, 'values/ids.xml'), 'w').write(
    head + '<!-- Written by build/pin-ids.py: the pinned ids, which aapt needs defined in values. -->\n'
    '<resources>\n' + '\n'.join(ids) + '\n</resources>\n')
print(len(lines), 'pinned')
