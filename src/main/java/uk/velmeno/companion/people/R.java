package uk.velmeno.companion.people;

public final class R {
    private R() {}
}
