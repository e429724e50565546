package com.sy.module_image_matting_hmy;

public final class R {
    private R() {}

    public static final class layout {

        public static int module_avatar_cartoon_edit_activity = 0x7f0d0698;
        public static int module_avatar_cartoon_item_sucai = 0x7f0d0699;
        public static int module_dialog_show_thumb = 0x7f0d069a;
        public static int module_imgmatting_activity = 0x7f0d06a0;
        public static int module_imgmatting_activity_multi = 0x7f0d06a1;

        public static int module_imgmatting_activity_multi_tip = 0x7f0d06a2;
        public static int module_imgmatting_activity_share = 0x7f0d06a3;
        public static int module_imgmatting_base_action_view_layout = 0x7f0d06a4;
        public static int module_imgmatting_cut_setting_layout = 0x7f0d06a5;
        public static int module_imgmatting_item_action_type_layout = 0x7f0d06a6;
        public static int module_imgmatting_item_cut_layout = 0x7f0d06a7;
        public static int module_imgmatting_item_multi = 0x7f0d06a8;
        public static int module_imgmatting_item_multi_tip = 0x7f0d06a9;
        public static int module_imgmatting_paint_setting_layout = 0x7f0d06aa;
        public static int module_paint_clear_edit_activity = 0x7f0d06b8;
        public static int module_style_activity_crop_image = 0x7f0d06ca;
        public static int module_vivid_activity_tip = 0x7f0d06cc;
        public static int module_vivid_item_tip = 0x7f0d06cd;
        public static int module_xchb_item_func = 0x7f0d06ce;

        private layout() {}
    }

    public static final class id {
        public static int btnNext = 0x7f0a01fd;

        public static int bottomContainer = 0x7f0a01d1;
        public static int brushImageView = 0x7f0a01eb;
        public static int btnBack = 0x7f0a01f1;
        public static int btnContrast = 0x7f0a01f6;
        public static int btnExport = 0x7f0a01f8;
        public static int btnMore = 0x7f0a01fc;
        public static int btnRedo = 0x7f0a0201;
        public static int btnRefresh = 0x7f0a0202;
        public static int btnSave = 0x7f0a0205;
        public static int btnShow = 0x7f0a0207;
        public static int btnUndo = 0x7f0a0208;
        public static int btnWechat = 0x7f0a020a;
        public static int btnWechatCircle = 0x7f0a020b;
        public static int clContent = 0x7f0a024e;
        public static int clPoto = 0x7f0a0250;
        public static int constraintLayout = 0x7f0a026b;
        public static int cropView = 0x7f0a027e;
        public static int cutView = 0x7f0a0283;
        public static int flowBottom = 0x7f0a0322;
        public static int ivAlbum = 0x7f0a036b;
        public static int ivBg = 0x7f0a036e;
        public static int ivBottomBar = 0x7f0a0370;
        public static int ivClose = 0x7f0a037a;
        public static int ivConfirm = 0x7f0a037d;
        public static int ivCutCover = 0x7f0a037f;
        public static int ivIcon = 0x7f0a038b;
        public static int ivPic = 0x7f0a0394;
        public static int ivSelectStatus = 0x7f0a039d;
        public static int ivSource = 0x7f0a03a0;
        public static int ivThumb = 0x7f0a03a3;
        public static int ivTip1 = 0x7f0a03a4;
        public static int ivTip2 = 0x7f0a03a5;
        public static int ivTip3 = 0x7f0a03a6;
        public static int mattPreviewBanner = 0x7f0a0675;
        public static int mattingProgress = 0x7f0a0676;
        public static int myActionBar = 0x7f0a06a1;
        public static int photoEditView = 0x7f0a06f7;
        public static int rclBannerTag = 0x7f0a072d;
        public static int rclFunc = 0x7f0a072e;
        public static int rclMatting = 0x7f0a0732;
        public static int rclSucai = 0x7f0a0736;

        public static int rlActionContainer = 0x7f0a0751;
        public static int rvActionListView = 0x7f0a0762;
        public static int rvCutDataView = 0x7f0a0767;
        public static int seekBar = 0x7f0a0790;
        public static int toolbar = 0x7f0a081e;
        public static int tvActionName = 0x7f0a0840;
        public static int tvName = 0x7f0a0878;
        public static int tvShareTitle = 0x7f0a089c;
        public static int tvTipContent = 0x7f0a08b2;
        public static int tvTipTitle = 0x7f0a08b4;
        public static int tvTipsContent = 0x7f0a08b6;
        public static int tvTitle = 0x7f0a08b8;
        public static int vSelectStatus = 0x7f0a0dd0;
        public static int viewLine = 0x7f0a0de0;

        private id() {}
    }

    //獲取資源
    public static final class dimen {
        public static int card_common_margin_left = 0x7f07007b;

        //distance

        public static int dp_0 = 0x7f0700c6;
        public static int dp_0_1 = 0x7f0700c7;
        public static int dp_0_5 = 0x7f0700c8;
        public static int dp_1 = 0x7f0700c9;
        public static int dp_10 = 0x7f0700ca;
        public static int dp_100 = 0x7f0700cb;
        public static int dp_101 = 0x7f0700cc;
        public static int dp_102 = 0x7f0700cd;
        public static int dp_103 = 0x7f0700ce;
        public static int dp_104 = 0x7f0700cf;
        public static int dp_104_5 = 0x7f0700d0;
        public static int dp_105 = 0x7f0700d1;
        public static int dp_106 = 0x7f0700d2;
        public static int dp_107 = 0x7f0700d3;
        public static int dp_108 = 0x7f0700d4;
        public static int dp_109 = 0x7f0700d5;
        public static int dp_11 = 0x7f0700d6;
        public static int dp_110 = 0x7f0700d7;
        public static int dp_111 = 0x7f0700d8;
        public static int dp_112 = 0x7f0700d9;
        public static int dp_113 = 0x7f0700da;
        public static int dp_114 = 0x7f0700db;
        public static int dp_115 = 0x7f0700dc;
        public static int dp_116 = 0x7f0700dd;
        public static int dp_117 = 0x7f0700de;
        public static int dp_118 = 0x7f0700df;
        public static int dp_119 = 0x7f0700e0;
        public static int dp_12 = 0x7f0700e1;
        public static int dp_120 = 0x7f0700e2;
        public static int dp_121 = 0x7f0700e3;
        public static int dp_122 = 0x7f0700e4;
        public static int dp_123 = 0x7f0700e5;
        public static int dp_124 = 0x7f0700e6;
        public static int dp_125 = 0x7f0700e7;
        public static int dp_126 = 0x7f0700e8;
        public static int dp_127 = 0x7f0700e9;
        public static int dp_128 = 0x7f0700ea;
        public static int dp_129 = 0x7f0700eb;
        public static int dp_13 = 0x7f0700ec;
        public static int dp_130 = 0x7f0700ed;
        public static int dp_131 = 0x7f0700ee;
        public static int dp_132 = 0x7f0700ef;
        public static int dp_133 = 0x7f0700f0;
        public static int dp_134 = 0x7f0700f1;
        public static int dp_134_5 = 0x7f0700f2;
        public static int dp_135 = 0x7f0700f3;
        public static int dp_136 = 0x7f0700f4;
        public static int dp_137 = 0x7f0700f5;
        public static int dp_138 = 0x7f0700f6;
        public static int dp_139 = 0x7f0700f7;
        public static int dp_14 = 0x7f0700f8;
        public static int dp_140 = 0x7f0700f9;
        public static int dp_141 = 0x7f0700fa;
        public static int dp_142 = 0x7f0700fb;
        public static int dp_143 = 0x7f0700fc;
        public static int dp_144 = 0x7f0700fd;
        public static int dp_145 = 0x7f0700fe;
        public static int dp_146 = 0x7f0700ff;
        public static int dp_147 = 0x7f070100;
        public static int dp_148 = 0x7f070101;
        public static int dp_149 = 0x7f070102;
        public static int dp_15 = 0x7f070103;
        public static int dp_150 = 0x7f070104;
        public static int dp_151 = 0x7f070105;
        public static int dp_152 = 0x7f070106;
        public static int dp_153 = 0x7f070107;
        public static int dp_154 = 0x7f070108;
        public static int dp_155 = 0x7f070109;
        public static int dp_156 = 0x7f07010a;
        public static int dp_157 = 0x7f07010b;
        public static int dp_158 = 0x7f07010c;
        public static int dp_159 = 0x7f07010d;
        public static int dp_16 = 0x7f07010e;
        public static int dp_160 = 0x7f07010f;
        public static int dp_161 = 0x7f070110;
        public static int dp_162 = 0x7f070111;
        public static int dp_163 = 0x7f070112;
        public static int dp_164 = 0x7f070113;
        public static int dp_165 = 0x7f070114;
        public static int dp_166 = 0x7f070115;
        public static int dp_167 = 0x7f070116;
        public static int dp_168 = 0x7f070117;
        public static int dp_169 = 0x7f070118;
        public static int dp_17 = 0x7f070119;
        public static int dp_170 = 0x7f07011a;
        public static int dp_171 = 0x7f07011b;
        public static int dp_172 = 0x7f07011c;
        public static int dp_173 = 0x7f07011d;
        public static int dp_174 = 0x7f07011e;
        public static int dp_175 = 0x7f07011f;
        public static int dp_176 = 0x7f070120;
        public static int dp_177 = 0x7f070121;
        public static int dp_178 = 0x7f070122;
        public static int dp_179 = 0x7f070123;
        public static int dp_18 = 0x7f070124;
        public static int dp_180 = 0x7f070125;
        public static int dp_181 = 0x7f070126;
        public static int dp_182 = 0x7f070127;
        public static int dp_183 = 0x7f070128;
        public static int dp_184 = 0x7f070129;
        public static int dp_185 = 0x7f07012a;
        public static int dp_186 = 0x7f07012b;
        public static int dp_187 = 0x7f07012c;
        public static int dp_188 = 0x7f07012d;
        public static int dp_189 = 0x7f07012e;
        public static int dp_19 = 0x7f07012f;
        public static int dp_190 = 0x7f070130;
        public static int dp_191 = 0x7f070131;
        public static int dp_191_25 = 0x7f070132;
        public static int dp_192 = 0x7f070133;
        public static int dp_193 = 0x7f070134;
        public static int dp_194 = 0x7f070135;
        public static int dp_195 = 0x7f070136;
        public static int dp_196 = 0x7f070137;
        public static int dp_197 = 0x7f070138;
        public static int dp_198 = 0x7f070139;
        public static int dp_199 = 0x7f07013a;
        public static int dp_1_5 = 0x7f07013b;
        public static int dp_2 = 0x7f07013c;
        public static int dp_20 = 0x7f07013d;
        public static int dp_200 = 0x7f07013e;
        public static int dp_201 = 0x7f07013f;
        public static int dp_202 = 0x7f070140;
        public static int dp_203 = 0x7f070141;
        public static int dp_204 = 0x7f070142;
        public static int dp_205 = 0x7f070143;
        public static int dp_206 = 0x7f070144;
        public static int dp_207 = 0x7f070145;
        public static int dp_208 = 0x7f070146;
        public static int dp_209 = 0x7f070147;
        public static int dp_21 = 0x7f070148;
        public static int dp_210 = 0x7f070149;
        public static int dp_211 = 0x7f07014a;
        public static int dp_212 = 0x7f07014b;
        public static int dp_213 = 0x7f07014c;
        public static int dp_214 = 0x7f07014d;
        public static int dp_215 = 0x7f07014e;
        public static int dp_216 = 0x7f07014f;
        public static int dp_217 = 0x7f070150;
        public static int dp_218 = 0x7f070151;
        public static int dp_219 = 0x7f070152;
        public static int dp_22 = 0x7f070153;
        public static int dp_220 = 0x7f070154;
        public static int dp_221 = 0x7f070155;
        public static int dp_222 = 0x7f070156;
        public static int dp_223 = 0x7f070157;
        public static int dp_224 = 0x7f070158;
        public static int dp_225 = 0x7f070159;
        public static int dp_226 = 0x7f07015a;
        public static int dp_227 = 0x7f07015b;
        public static int dp_228 = 0x7f07015c;
        public static int dp_229 = 0x7f07015d;
        public static int dp_23 = 0x7f07015e;
        public static int dp_230 = 0x7f07015f;
        public static int dp_231 = 0x7f070160;
        public static int dp_232 = 0x7f070161;
        public static int dp_233 = 0x7f070162;
        public static int dp_234 = 0x7f070163;
        public static int dp_235 = 0x7f070164;
        public static int dp_236 = 0x7f070165;
        public static int dp_237 = 0x7f070166;
        public static int dp_238 = 0x7f070167;
        public static int dp_239 = 0x7f070168;
        public static int dp_24 = 0x7f070169;
        public static int dp_240 = 0x7f07016a;
        public static int dp_241 = 0x7f07016b;
        public static int dp_242 = 0x7f07016c;
        public static int dp_243 = 0x7f07016d;
        public static int dp_244 = 0x7f07016e;
        public static int dp_245 = 0x7f07016f;
        public static int dp_246 = 0x7f070170;
        public static int dp_247 = 0x7f070171;
        public static int dp_248 = 0x7f070172;
        public static int dp_249 = 0x7f070173;
        public static int dp_25 = 0x7f070174;
        public static int dp_250 = 0x7f070175;
        public static int dp_251 = 0x7f070176;
        public static int dp_252 = 0x7f070177;
        public static int dp_253 = 0x7f070178;
        public static int dp_254 = 0x7f070179;
        public static int dp_255 = 0x7f07017a;
        public static int dp_256 = 0x7f07017b;
        public static int dp_257 = 0x7f07017c;
        public static int dp_258 = 0x7f07017d;
        public static int dp_259 = 0x7f07017e;
        public static int dp_26 = 0x7f07017f;
        public static int dp_260 = 0x7f070180;
        public static int dp_261 = 0x7f070181;
        public static int dp_262 = 0x7f070182;
        public static int dp_263 = 0x7f070183;
        public static int dp_264 = 0x7f070184;
        public static int dp_265 = 0x7f070185;
        public static int dp_266 = 0x7f070186;
        public static int dp_267 = 0x7f070187;
        public static int dp_268 = 0x7f070188;
        public static int dp_269 = 0x7f070189;
        public static int dp_27 = 0x7f07018a;
        public static int dp_270 = 0x7f07018b;
        public static int dp_271 = 0x7f07018c;
        public static int dp_272 = 0x7f07018d;
        public static int dp_273 = 0x7f07018e;
        public static int dp_274 = 0x7f07018f;
        public static int dp_275 = 0x7f070190;
        public static int dp_276 = 0x7f070191;
        public static int dp_277 = 0x7f070192;
        public static int dp_278 = 0x7f070193;
        public static int dp_279 = 0x7f070194;
        public static int dp_28 = 0x7f070195;
        public static int dp_280 = 0x7f070196;
        public static int dp_281 = 0x7f070197;
        public static int dp_282 = 0x7f070198;
        public static int dp_283 = 0x7f070199;
        public static int dp_284 = 0x7f07019a;
        public static int dp_285 = 0x7f07019b;
        public static int dp_286 = 0x7f07019c;
        public static int dp_287 = 0x7f07019d;
        public static int dp_288 = 0x7f07019e;
        public static int dp_289 = 0x7f07019f;
        public static int dp_29 = 0x7f0701a0;
        public static int dp_290 = 0x7f0701a1;
        public static int dp_291 = 0x7f0701a2;
        public static int dp_292 = 0x7f0701a3;
        public static int dp_293 = 0x7f0701a4;
        public static int dp_294 = 0x7f0701a5;
        public static int dp_295 = 0x7f0701a6;
        public static int dp_296 = 0x7f0701a7;
        public static int dp_297 = 0x7f0701a8;
        public static int dp_298 = 0x7f0701a9;
        public static int dp_299 = 0x7f0701aa;
        public static int dp_2_5 = 0x7f0701ab;
        public static int dp_3 = 0x7f0701ac;
        public static int dp_30 = 0x7f0701ad;
        public static int dp_300 = 0x7f0701ae;
        public static int dp_301 = 0x7f0701af;
        public static int dp_302 = 0x7f0701b0;
        public static int dp_303 = 0x7f0701b1;
        public static int dp_304 = 0x7f0701b2;
        public static int dp_305 = 0x7f0701b3;
        public static int dp_306 = 0x7f0701b4;
        public static int dp_307 = 0x7f0701b5;
        public static int dp_308 = 0x7f0701b6;
        public static int dp_309 = 0x7f0701b7;
        public static int dp_31 = 0x7f0701b8;
        public static int dp_310 = 0x7f0701b9;
        public static int dp_311 = 0x7f0701ba;
        public static int dp_312 = 0x7f0701bb;
        public static int dp_313 = 0x7f0701bc;
        public static int dp_314 = 0x7f0701bd;
        public static int dp_315 = 0x7f0701be;
        public static int dp_316 = 0x7f0701bf;
        public static int dp_317 = 0x7f0701c0;
        public static int dp_318 = 0x7f0701c1;
        public static int dp_319 = 0x7f0701c2;
        public static int dp_32 = 0x7f0701c3;
        public static int dp_320 = 0x7f0701c4;
        public static int dp_321 = 0x7f0701c5;
        public static int dp_322 = 0x7f0701c6;
        public static int dp_323 = 0x7f0701c7;
        public static int dp_324 = 0x7f0701c8;
        public static int dp_325 = 0x7f0701c9;
        public static int dp_326 = 0x7f0701ca;
        public static int dp_327 = 0x7f0701cb;
        public static int dp_328 = 0x7f0701cc;
        public static int dp_329 = 0x7f0701cd;
        public static int dp_33 = 0x7f0701ce;
        public static int dp_330 = 0x7f0701cf;
        public static int dp_331 = 0x7f0701d0;
        public static int dp_332 = 0x7f0701d1;
        public static int dp_333 = 0x7f0701d2;
        public static int dp_334 = 0x7f0701d3;
        public static int dp_335 = 0x7f0701d4;
        public static int dp_336 = 0x7f0701d5;
        public static int dp_337 = 0x7f0701d6;
        public static int dp_338 = 0x7f0701d7;
        public static int dp_339 = 0x7f0701d8;
        public static int dp_34 = 0x7f0701d9;
        public static int dp_340 = 0x7f0701da;
        public static int dp_341 = 0x7f0701db;
        public static int dp_342 = 0x7f0701dc;
        public static int dp_343 = 0x7f0701dd;
        public static int dp_344 = 0x7f0701de;
        public static int dp_345 = 0x7f0701df;
        public static int dp_346 = 0x7f0701e0;
        public static int dp_347 = 0x7f0701e1;
        public static int dp_348 = 0x7f0701e2;
        public static int dp_349 = 0x7f0701e3;
        public static int dp_35 = 0x7f0701e4;
        public static int dp_350 = 0x7f0701e5;
        public static int dp_351 = 0x7f0701e6;
        public static int dp_352 = 0x7f0701e7;
        public static int dp_353 = 0x7f0701e8;
        public static int dp_354 = 0x7f0701e9;
        public static int dp_355 = 0x7f0701ea;
        public static int dp_356 = 0x7f0701eb;
        public static int dp_357 = 0x7f0701ec;
        public static int dp_358 = 0x7f0701ed;
        public static int dp_359 = 0x7f0701ee;
        public static int dp_36 = 0x7f0701ef;
        public static int dp_360 = 0x7f0701f0;
        public static int dp_365 = 0x7f0701f1;
        public static int dp_37 = 0x7f0701f2;
        public static int dp_370 = 0x7f0701f3;
        public static int dp_38 = 0x7f0701f4;
        public static int dp_39 = 0x7f0701f5;
        public static int dp_3_5 = 0x7f0701f6;
        public static int dp_4 = 0x7f0701f7;
        public static int dp_40 = 0x7f0701f8;
        public static int dp_400 = 0x7f0701f9;
        public static int dp_41 = 0x7f0701fa;
        public static int dp_410 = 0x7f0701fb;
        public static int dp_42 = 0x7f0701fc;
        public static int dp_422 = 0x7f0701fd;
        public static int dp_43 = 0x7f0701fe;
        public static int dp_44 = 0x7f0701ff;
        public static int dp_45 = 0x7f070200;
        public static int dp_46 = 0x7f070201;
        public static int dp_47 = 0x7f070202;
        public static int dp_472 = 0x7f070203;
        public static int dp_48 = 0x7f070204;
        public static int dp_49 = 0x7f070205;
        public static int dp_4_5 = 0x7f070206;
        public static int dp_5 = 0x7f070207;
        public static int dp_50 = 0x7f070208;
        public static int dp_500 = 0x7f070209;
        public static int dp_51 = 0x7f07020a;
        public static int dp_52 = 0x7f07020b;
        public static int dp_53 = 0x7f07020c;
        public static int dp_54 = 0x7f07020d;
        public static int dp_55 = 0x7f07020e;
        public static int dp_56 = 0x7f07020f;
        public static int dp_57 = 0x7f070210;
        public static int dp_58 = 0x7f070211;
        public static int dp_59 = 0x7f070212;
        public static int dp_6 = 0x7f070213;
        public static int dp_60 = 0x7f070214;
        public static int dp_600 = 0x7f070215;
        public static int dp_61 = 0x7f070216;
        public static int dp_62 = 0x7f070217;
        public static int dp_63 = 0x7f070218;
        public static int dp_64 = 0x7f070219;
        public static int dp_640 = 0x7f07021a;
        public static int dp_65 = 0x7f07021b;
        public static int dp_66 = 0x7f07021c;
        public static int dp_67 = 0x7f07021d;
        public static int dp_68 = 0x7f07021e;
        public static int dp_69 = 0x7f07021f;
        public static int dp_7 = 0x7f070220;
        public static int dp_70 = 0x7f070221;
        public static int dp_71 = 0x7f070222;
        public static int dp_72 = 0x7f070223;
        public static int dp_720 = 0x7f070224;
        public static int dp_73 = 0x7f070225;
        public static int dp_74 = 0x7f070226;
        public static int dp_75 = 0x7f070227;
        public static int dp_76 = 0x7f070228;
        public static int dp_77 = 0x7f070229;
        public static int dp_78 = 0x7f07022a;
        public static int dp_79 = 0x7f07022b;
        public static int dp_7_5 = 0x7f07022c;
        public static int dp_8 = 0x7f07022d;
        public static int dp_80 = 0x7f07022e;
        public static int dp_81 = 0x7f07022f;
        public static int dp_82 = 0x7f070230;
        public static int dp_83 = 0x7f070231;
        public static int dp_84 = 0x7f070232;
        public static int dp_85 = 0x7f070233;
        public static int dp_86 = 0x7f070234;
        public static int dp_87 = 0x7f070235;
        public static int dp_88 = 0x7f070236;
        public static int dp_89 = 0x7f070237;
        public static int dp_9 = 0x7f070238;
        public static int dp_90 = 0x7f070239;
        public static int dp_91 = 0x7f07023a;
        public static int dp_92 = 0x7f07023b;
        public static int dp_93 = 0x7f07023c;
        public static int dp_94 = 0x7f07023d;
        public static int dp_95 = 0x7f07023e;
        public static int dp_96 = 0x7f07023f;
        public static int dp_97 = 0x7f070240;
        public static int dp_98 = 0x7f070241;
        public static int dp_99 = 0x7f070242;
        public static int dp_m_1 = 0x7f070243;
        public static int dp_m_10 = 0x7f070244;
        public static int dp_m_12 = 0x7f070245;
        public static int dp_m_2 = 0x7f070246;
        public static int dp_m_20 = 0x7f070247;
        public static int dp_m_30 = 0x7f070248;
        public static int dp_m_5 = 0x7f070249;
        public static int dp_m_60 = 0x7f07024a;
        public static int dp_m_8 = 0x7f07024b;


        //sp

        public static int sp_10 = 0x7f070500;
        public static int sp_11 = 0x7f070501;
        public static int sp_12 = 0x7f070502;
        public static int sp_13 = 0x7f070503;
        public static int sp_14 = 0x7f070504;
        public static int sp_15 = 0x7f070505;
        public static int sp_16 = 0x7f070506;
        public static int sp_17 = 0x7f070507;
        public static int sp_18 = 0x7f070508;
        public static int sp_19 = 0x7f070509;
        public static int sp_20 = 0x7f07050a;
        public static int sp_21 = 0x7f07050b;
        public static int sp_22 = 0x7f07050c;
        public static int sp_23 = 0x7f07050d;
        public static int sp_24 = 0x7f07050e;
        public static int sp_25 = 0x7f07050f;
        public static int sp_28 = 0x7f070510;
        public static int sp_30 = 0x7f070511;
        public static int sp_32 = 0x7f070512;
        public static int sp_34 = 0x7f070513;
        public static int sp_36 = 0x7f070514;
        public static int sp_38 = 0x7f070515;
        public static int sp_40 = 0x7f070516;
        public static int sp_42 = 0x7f070517;
        public static int sp_48 = 0x7f070518;
        public static int sp_6 = 0x7f070519;
        public static int sp_7 = 0x7f07051a;
        public static int sp_8 = 0x7f07051b;
        public static int sp_9 = 0x7f07051c;

        private dimen() {}
    }


    //获取图片
    public static final class mipmap {
        public static int module_beauti_pic_afterrepair_01 = 0x7f0f010e;
        public static int module_beauti_pic_afterrepair_02 = 0x7f0f010f;
        public static int module_beauti_pic_afterrepair_03 = 0x7f0f0110;
        public static int module_beauti_pic_beforerepair_01 = 0x7f0f0111;
        public static int module_beauti_pic_beforerepair_02 = 0x7f0f0112;
        public static int module_beauti_pic_beforerepair_03 = 0x7f0f0113;
        public static int module_fgqy_pic_afterrepair_01 = 0x7f0f0114;
        public static int module_fgqy_pic_afterrepair_02 = 0x7f0f0115;
        public static int module_fgqy_pic_afterrepair_03 = 0x7f0f0116;
        public static int module_fgqy_pic_beforerepair_01 = 0x7f0f0117;
        public static int module_fgqy_pic_beforerepair_02 = 0x7f0f0118;
        public static int module_fgqy_pic_beforerepair_03 = 0x7f0f0119;

        /**
         * affirm
         */
        public static int module_imgmatting_icon_affirm = 0x7f0f011a;


        public static int module_imgmatting_icon_afterrepair = 0x7f0f011b;


        public static int module_imgmatting_icon_background = 0x7f0f011c;

        public static int module_imgmatting_icon_beforerepair = 0x7f0f011d;

        /**
         * 分享朋友圈icon
         */
        public static int module_imgmatting_icon_circlefriends_01 = 0x7f0f011e;

        public static int module_imgmatting_icon_close = 0x7f0f011f;

        public static int module_imgmatting_icon_contrast_01 = 0x7f0f0120;
        public static int module_imgmatting_icon_contrast_02 = 0x7f0f0121;
        public static int module_imgmatting_icon_cutting_01 = 0x7f0f0122;
        public static int module_imgmatting_icon_cutting_12 = 0x7f0f0123;
        public static int module_imgmatting_icon_cutting_13 = 0x7f0f0124;
        public static int module_imgmatting_icon_cutting_23 = 0x7f0f0125;
        public static int module_imgmatting_icon_cutting_free = 0x7f0f0126;
        public static int module_imgmatting_icon_cutting_original = 0x7f0f0127;
        public static int module_imgmatting_icon_divider = 0x7f0f0128;
        public static int module_imgmatting_icon_erase = 0x7f0f0129;
        public static int module_imgmatting_icon_export_nor = 0x7f0f012a;
        public static int module_imgmatting_icon_export_sel = 0x7f0f012b;
        public static int module_imgmatting_icon_homepage = 0x7f0f012c;


        public static int module_imgmatting_icon_icon_clipping = 0x7f0f012d;


        public static int module_imgmatting_icon_icon_stroke = 0x7f0f012e;


        public static int module_imgmatting_icon_last_nor = 0x7f0f012f;
        public static int module_imgmatting_icon_last_sel = 0x7f0f0130;

        public static int module_imgmatting_icon_manual_01 = 0x7f0f0131;

        public static int module_imgmatting_icon_more_01 = 0x7f0f0132;
        public static int module_imgmatting_icon_next_nor = 0x7f0f0133;
        public static int module_imgmatting_icon_next_sel = 0x7f0f0134;


        public static int module_imgmatting_icon_refresh_01 = 0x7f0f0135;

        public static int module_imgmatting_icon_refresh_02 = 0x7f0f0136;

        public static int module_imgmatting_icon_return = 0x7f0f0137;

        /**
         * 退出icon
         */
        public static int module_imgmatting_icon_shutdown_01 = 0x7f0f0138;


        public static int module_imgmatting_icon_sliding = 0x7f0f0139;

        public static int module_imgmatting_icon_smart = 0x7f0f013a;


        public static int module_imgmatting_icon_wechat_01 = 0x7f0f013b;

        public static int module_imgmatting_icon_yuhua = 0x7f0f013c;

        public static int module_imgmatting_img_example_01 = 0x7f0f013d;
        public static int module_imgmatting_img_example_02 = 0x7f0f013e;
        public static int module_imgmatting_img_example_03 = 0x7f0f013f;

        public static int module_imgmatting_pic_afterrepair_01 = 0x7f0f0140;
        public static int module_imgmatting_pic_afterrepair_02 = 0x7f0f0141;
        public static int module_imgmatting_pic_afterrepair_03 = 0x7f0f0142;

        public static int module_imgmatting_pic_beforerepair_01 = 0x7f0f0143;
        public static int module_imgmatting_pic_beforerepair_02 = 0x7f0f0144;
        public static int module_imgmatting_pic_beforerepair_03 = 0x7f0f0145;

        public static int module_kttx_pic_afterrepair_01 = 0x7f0f0146;
        public static int module_kttx_pic_afterrepair_02 = 0x7f0f0147;
        public static int module_kttx_pic_afterrepair_03 = 0x7f0f0148;
        public static int module_kttx_pic_beforerepair_01 = 0x7f0f0149;
        public static int module_kttx_pic_beforerepair_02 = 0x7f0f014a;
        public static int module_kttx_pic_beforerepair_03 = 0x7f0f014b;
        public static int module_mh_pic_afterrepair_01 = 0x7f0f014c;
        public static int module_mh_pic_afterrepair_02 = 0x7f0f014d;
        public static int module_mh_pic_afterrepair_03 = 0x7f0f014e;
        public static int module_mh_pic_beforerepair_01 = 0x7f0f014f;
        public static int module_mh_pic_beforerepair_02 = 0x7f0f0150;
        public static int module_mh_pic_beforerepair_03 = 0x7f0f0151;
        public static int module_pr_icon_members = 0x7f0f0168;
        public static int module_pr_icon_shutdown_02 = 0x7f0f0169;
        public static int module_pr_img_type_01 = 0x7f0f016a;
        public static int module_pr_img_type_02 = 0x7f0f016b;
        public static int module_pr_img_type_03 = 0x7f0f016c;
        public static int module_pr_pic_afterrepair_01 = 0x7f0f016d;
        public static int module_pr_pic_afterrepair_02 = 0x7f0f016e;
        public static int module_pr_pic_afterrepair_03 = 0x7f0f016f;
        public static int module_pr_pic_beforerepair_01 = 0x7f0f0170;
        public static int module_pr_pic_beforerepair_02 = 0x7f0f0171;
        public static int module_pr_pic_beforerepair_03 = 0x7f0f0172;
        public static int module_sky_icon_photoalbum = 0x7f0f0173;
        public static int module_vivid_icon_afterrepair = 0x7f0f0180;
        public static int module_vivid_icon_b1_021 = 0x7f0f0181;
        public static int module_vivid_icon_b2_021 = 0x7f0f0182;
        public static int module_vivid_icon_b_021 = 0x7f0f0183;
        public static int module_vivid_icon_beforerepair = 0x7f0f0184;
        public static int module_vivid_icon_f1_021 = 0x7f0f0185;
        public static int module_vivid_icon_f2_021 = 0x7f0f0186;
        public static int module_vivid_icon_f_021 = 0x7f0f0187;
        public static int module_vivid_icon_sliding = 0x7f0f0188;
        public static int module_xchb_icon_applyrepair_01 = 0x7f0f0189;
        public static int module_xchb_icon_clickrepair_01 = 0x7f0f018a;
        public static int module_xchb_icon_wiperecovery_01 = 0x7f0f018b;
        public static int module_xchb_pic_afterrepair_01 = 0x7f0f018c;
        public static int module_xchb_pic_afterrepair_02 = 0x7f0f018d;
        public static int module_xchb_pic_afterrepair_03 = 0x7f0f018e;
        public static int module_xchb_pic_beforerepair_01 = 0x7f0f018f;
        public static int module_xchb_pic_beforerepair_02 = 0x7f0f0190;
        public static int module_xchb_pic_beforerepair_03 = 0x7f0f0191;

        public static int pic_afterrepair_01 = 0x7f0f0193;


        private mipmap() {}
    }

    public static final class drawable {
        public static int module_imgmatting_bg_gradient = 0x7f0806b1;
        public static int module_imgmatting_contrast_selector = 0x7f0806b2;
        public static int module_imgmatting_edit_circle19 = 0x7f0806b3;
        public static int module_imgmatting_edit_progress = 0x7f0806b4;
        public static int module_imgmatting_export_selector = 0x7f0806b5;
        public static int module_imgmatting_redo_selector = 0x7f0806b6;
        public static int module_imgmatting_refresh_selector = 0x7f0806b7;
        public static int module_imgmatting_shape_cut_item_bg = 0x7f0806b8;
        public static int module_imgmatting_shape_round15 = 0x7f0806b9;
        public static int module_imgmatting_shape_round16 = 0x7f0806ba;
        public static int module_imgmatting_shape_round20 = 0x7f0806bb;
        public static int module_imgmatting_shape_round22 = 0x7f0806bc;
        public static int module_imgmatting_shape_round6 = 0x7f0806bd;
        public static int module_imgmatting_undo_selector = 0x7f0806be;
        public static int module_sky_shape_round6 = 0x7f0806e2;


        private drawable() {}
    }

    public static final class style {
        public static int module_avatar_cartoon_style_round6 = 0x7f1304a7;
        public static int module_imgmatting_style_blr_round12 = 0x7f1304a8;
        public static int module_imgmatting_style_round12 = 0x7f1304a9;
        public static int module_imgmatting_style_round22 = 0x7f1304aa;
        private style() {}
    }
}
