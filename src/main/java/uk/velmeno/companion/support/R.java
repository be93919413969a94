package uk.velmeno.companion.support;

public final class R {
  private R() {
  }
}
