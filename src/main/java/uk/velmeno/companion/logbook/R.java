package uk.velmeno.companion.logbook;

public final class R {
  private R() {}
}
