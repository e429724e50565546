#!/usr/bin/env python3
"""Android side of the Maven build: run by exec-maven-plugin in `initialize`.

1. Unzips each AAR that copy-dependencies put in target/aars: its classes into target/classes,
   its res/ into target/aar/NAME/res with the fixes that aapt 10 needs.
2. Writes the view binding classes that the sources import (as the Android plugin would), from
   the layouts in src/main/res/layout, unless the tree already holds one.
3. Runs Debian's aapt over our res/ and every AAR's res/, writing R.java for the app's packages
   and every AAR package, and target/app.ap_ for Robolectric.
usage: android.py BASEDIR "R PACKAGES"
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, packages = sys.argv[1], sys.argv[2].split()
target = os.path.join(base, 'target')
src = os.path.join(base, 'src/main/java')
classes = os.path.join(target, 'classes')


def fix_values(text):
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)

    def styleable(m):
        return re.sub(r'<attr ((?:format="[^"]*"\s*)?name="android:[^"]+"(?:\s*format="[^"]*")?)\s*/>',
                      lambda a: '<attr ' + re.sub(r'\s*format="[^"]*"', '', a.group(1)) + '/>', m.group(0))
    return re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)


# SmartRefreshLayout 2.0.5 is built on the support library; what Jetifier does in a Gradle build is
# done here: its class files are pointed at the AndroidX classes.
JETIFY = {b'android/support/design/widget/AppBarLayout': b'com/google/android/material/appbar/AppBarLayout',
          b'android/support/design/widget/CoordinatorLayout': b'androidx/coordinatorlayout/widget/CoordinatorLayout',
          b'android/support/v4/app/': b'androidx/fragment/app/',
          b'android/support/v4/view/ViewPager': b'androidx/viewpager/widget/ViewPager',
          b'android/support/v4/view/': b'androidx/core/view/',
          b'android/support/v4/widget/NestedScrollView': b'androidx/core/widget/NestedScrollView',
          b'android/support/v7/widget/RecyclerView': b'androidx/recyclerview/widget/RecyclerView'}


def jetify(data):
    """Rewrites the class names in a class file's constant pool by JETIFY's prefixes."""
    out, pos, count = bytearray(data[:10]), 10, int.from_bytes(data[8:10], 'big')
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    index = 1
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = int.from_bytes(data[pos + 1:pos + 3], 'big')
            text = data[pos + 3:pos + 3 + length]
            for old, new in JETIFY.items():
                text = text.replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, 'big') + text
            pos += 3 + length
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


def unpack_aar(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, 'aar', name)
    if os.path.isdir(out) and os.path.getmtime(out) >= os.path.getmtime(aar):
        return out
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs/*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if n != 'META-INF/MANIFEST.MF'])
                if name.startswith('refresh-'):
                    for n in z.namelist():
                        if n.endswith('.class'):
                            target_file = os.path.join(classes, n)
                            with open(target_file, 'rb') as f:
                                data = jetify(f.read())
                            with open(target_file, 'wb') as f:
                                f.write(data)
    res = os.path.join(out, 'res')
    if name.startswith('support-compat-'):
        shutil.rmtree(res, ignore_errors=True)
    if os.path.isdir(res):
        for folder in os.listdir(res):
            level = re.search(r'-v(\d+)', folder)
            if level and int(level.group(1)) >= 31:
                shutil.rmtree(os.path.join(res, folder))
        macros = {}
        for path in glob.glob(os.path.join(res, 'values*/*.xml')):
            text = open(path, encoding='utf-8').read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2)
        for path in glob.glob(os.path.join(res, '*/*.xml')):
            text = open(path, encoding='utf-8').read()
            fixed = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            fixed = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], fixed)
            if '/values' in path:
                fixed = fix_values(fixed)
            if '/layout' in path:
                fixed = fixed.replace('"@id/', '"@+id/')
            if fixed != text:
                open(path, 'w', encoding='utf-8').write(fixed)
    os.utime(out)
    return out


def newest(paths):
    stamp = 0
    for p in paths:
        for folder, _, files in os.walk(p):
            for f in files:
                stamp = max(stamp, os.path.getmtime(os.path.join(folder, f)))
    return stamp


def run_aapt(aars):
    apk = os.path.join(target, 'app.ap_')
    gen = os.path.join(target, 'generated-sources/r')
    res_dirs = [os.path.join(base, 'src/main/res')] + [os.path.join(a, 'res') for a in aars
                                                        if os.path.isdir(os.path.join(a, 'res'))]
    inputs = res_dirs + [os.path.join(base, 'src/main/AndroidManifest.xml'), os.path.join(base, 'src/main/assets'),
                         __file__, os.path.join(base, 'pom.xml')]
    if os.path.exists(apk) and os.path.isdir(gen) and os.path.getmtime(apk) > newest(inputs) and \
            max(os.path.getmtime(p) for p in inputs if os.path.isfile(p)) < os.path.getmtime(apk):
        return
    extra = list(packages)
    for a in aars:
        rtxt = os.path.join(a, 'R.txt')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            pkg = re.search(r'package="([^"]+)"', open(os.path.join(a, 'AndroidManifest.xml')).read()).group(1)
            if pkg not in extra:
                extra.append(pkg)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml')]
    for r in res_dirs:
        cmd += ['-S', r]
    if os.path.isdir(os.path.join(base, 'src/main/assets')):
        cmd += ['-A', os.path.join(base, 'src/main/assets')]
    cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen,
            '--extra-packages', ':'.join(extra), '-F', apk]
    subprocess.run(cmd, check=True)
    for path in glob.glob(os.path.join(gen, '**/R.java'), recursive=True):
        text = open(path, encoding='utf-8').read()
        text = re.sub(r'/\*.*?\*/', '', text, flags=re.S)
        open(path, 'w', encoding='utf-8').write('\n'.join(l for l in text.split('\n') if l.strip()))


WIDGETS = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
           'TextureView': 'android.view', 'WebView': 'android.webkit'}
ANDROID = '{http://schemas.android.com/apk/res/android}'


def camel(name, upper=False):
    parts = [p for p in re.split(r'_', name) if p]
    text = ''.join(p[:1].upper() + p[1:] for p in parts)
    return text if upper else text[:1].lower() + text[1:]


def view_class(tag):
    if '.' in tag:
        return tag
    return WIDGETS.get(tag, 'android.widget') + '.' + tag


def write_bindings():
    import xml.etree.ElementTree as ET
    wanted, given = {}, set()
    for folder, _, files in os.walk(src):
        for name in files:
            text = open(os.path.join(folder, name), encoding='utf-8').read()
            for pkg, cls in re.findall(r'([a-z][\w.]*)\.databinding\.(\w+Binding)\b', text):
                wanted[cls] = pkg
            own = re.search(r'^package ([\w.]+)', text, re.M)
            if own and own.group(1).endswith('.databinding'):
                given.add(name.rsplit('.', 1)[0])
    todo = list(wanted.items())
    while todo:
        cls, pkg = todo.pop()
        layout = re.sub(r'(?<!^)([A-Z])', r'_\1', cls[:-len('Binding')]).lower()
        path = os.path.join(base, 'src/main/res/layout', layout + '.xml')
        if cls in given or not os.path.exists(path):
            continue
        root = ET.parse(path).getroot()
        fields = []
        for node in root.iter():
            vid = node.get(ANDROID + 'id', '')
            if not vid.startswith('@+id/'):
                continue
            vid = vid[5:]
            if node.tag == 'include':
                inner = node.get('layout').split('/')[-1]
                fields.append((camel(vid), camel(inner, True) + 'Binding', vid, True))
                todo.append((camel(inner, True) + 'Binding', pkg))
            else:
                fields.append((camel(vid), view_class(node.tag), vid, False))
        root_type = view_class(root.tag)
        decl = ''.join(f'  @NonNull public final {t} {f};\n' for f, t, _, _ in fields)
        finds = ''.join(
            f'    {t} {f} = {t}.bind(rootView.findViewById(R.id.{i}));\n' if inc else
            f'    {t} {f} = rootView.findViewById(R.id.{i});\n' for f, t, i, inc in fields)
        checks = ''.join(f'    if ({f} == null) throw new NullPointerException("Missing view with ID: {i}");\n'
                         for f, t, i, inc in fields if not inc)
        sets = ''.join(f'    this.{f} = {f};\n' for f, _, _, _ in fields)
        params = ''.join(f', {t} {f}' for f, t, _, _ in fields)
        args = ''.join(f', {f}' for f, _, _, _ in fields)
        out = os.path.join(target, 'generated-sources/r', *pkg.split('.'), 'databinding', cls + '.java')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        open(out, 'w', encoding='utf-8').write(f"""package {pkg}.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import {pkg}.R;

public final class {cls} implements ViewBinding {{
  @NonNull private final {root_type} rootView;
{decl}
  private {cls}({root_type} rootView{params}) {{
    this.rootView = rootView;
{sets}  }}

  @Override @NonNull public {root_type} getRoot() {{ return rootView; }}

  @NonNull public static {cls} inflate(@NonNull LayoutInflater inflater) {{ return inflate(inflater, null, false); }}

  @NonNull public static {cls} inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {{
    View root = inflater.inflate(R.layout.{layout}, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }}

  @NonNull public static {cls} bind(@NonNull View view) {{
    {root_type} rootView = ({root_type}) view;
{finds}{checks}    return new {cls}(rootView{args});
  }}
}}
""")


os.makedirs(classes, exist_ok=True)
run_aapt([unpack_aar(a) for a in sorted(glob.glob(os.path.join(target, 'aars/*.aar')))])
write_bindings()
