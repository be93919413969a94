package uk.velmeno.companion.core.ui;

public final class R {
    private R() {
    }

    public static final class font {
        public static int ibm_plex_mono_medium = 2131296256;

        public static int ibm_plex_mono_regular = 2131296257;

        public static int inter_medium = 2131296258;

        public static int inter_regular = 2131296259;

        public static int inter_semibold = 2131296260;

        public static int plus_jakarta_sans_bold = 2131296261;

        public static int plus_jakarta_sans_extrabold = 2131296262;

        private font() {
        }
    }
}
