package com.zenvalix.module_article_video_second_style;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int pw_is_article = 2130969754;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099715;

        private color() {
        }
    }

    public static final class id {

        public static int top = 2131363871;
        public static int back = 2131362150;
        public static int iv_cover = 2131362737;
        public static int articleList = 2131362125;
        public static int tv_title = 2131365283;
        public static int tv_watch = 2131365286;
        public static int videoList = 2131365332;

        private id() {
        }
    }

    public static final class layout {
        public static int module_article_video_secondstyle_activity_articlelist = 2131560082;
        public static int module_article_video_secondstyle_activity_videolist = 2131560083;
        public static int module_article_video_secondstyle_fragment_articlelist = 2131560084;
        public static int module_article_video_secondstyle_fragment_videolist = 2131560085;
        public static int module_article_video_secondstyle_item_article = 2131560086;
        public static int module_article_video_secondstyle_item_video = 2131560087;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int feedback_fh = 2131689559;

        private mipmap() {
        }
    }

    public static final class string {
        public static int hello_blank_fragment = 2131886898;

        private string() {
        }
    }

    public static final class styleable {
        public static int[] ProgressWebview = {2130969754};
        public static int ProgressWebview_pw_is_article = 0;

        private styleable() {
        }
    }
}
