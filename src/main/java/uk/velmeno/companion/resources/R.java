package uk.velmeno.companion.resources;

public final class R {
    private R() {}

    public static final class string {
        public static int resources_hub_intro = 2131755039;

        private string() {}
    }
}
