/*
 * Re-exports the app's generated resource ids from pro.bacca.uralairlines.R as constants, sorted
 * into nested classes by resource kind: layouts, view ids, menus and strings. Chat code can then
 * reach them all through one class. Each constant holds the same int as its R field, and nothing
 * here is computed or kept as state.
 */
package com.webimchat.res;

import pro.bacca.uralairlines.R;

/**
 * Resource ids of the chat screens, gathered in one place for the chat module.
 */
public final class AppResources {
    public static final class LayoutIds {
        public static final int activity_webim_chat = R.layout.activity_webim_chat;
        public static final int fragment_error = R.layout.fragment_error;
        public static final int activity_image = R.layout.activity_image;
    }

    public static final class ViewIds {
        public static final int webimChatContainer = R.id.webimChatContainer;
        public static final int errorHeader = R.id.errorHeader;
        public static final int errorDesc = R.id.errorDesc;
        public static final int imageView = R.id.imageView;
        /**
         * This save_image is a view id. A string of the same name sits in StringIds, and the two
         * are separate ids of different resource kinds.
         */
        public static final int save_image = R.id.save_image;
    }

    public static final class MenuIds {
        public static final int image_menu = R.menu.image_menu;
    }

    public static final class StringIds {
        /**
         * Error texts come in header and description pairs, one pair per case: account blocked,
         * user banned and unknown.
         */
        public static final int error_account_blocked_header = R.string.error_account_blocked_header;
        public static final int error_account_blocked_desc = R.string.error_account_blocked_desc;
        public static final int error_user_banned_header = R.string.error_user_banned_header;
        public static final int error_user_banned_desc = R.string.error_user_banned_desc;
        public static final int error_unknown_header = R.string.error_unknown_header;
        public static final int error_unknown_desc = R.string.error_unknown_desc;
        public static final int def_image_name = R.string.def_image_name;
        public static final int saving_image = R.string.saving_image;
        public static final int saving_failed = R.string.saving_failed;
        public static final int save_image = R.string.save_image;
        public static final int cancel = R.string.cancel;
        public static final int yes = R.string.yes;
    }
}
