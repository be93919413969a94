package uk.velmeno.companion.fleet;

public final class R {
  private R() {
  }
}
