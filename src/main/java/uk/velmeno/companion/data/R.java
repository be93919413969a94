package uk.velmeno.companion.data;

public final class R {
    private R() {
    }

    public static final class raw {
        private raw() {
        }

        public static int isrg_root_yr = 2131689473;

        public static int letsencrypt_yr1 = 2131689474;

        public static int letsencrypt_yr2 = 2131689475;
    }
}
