package uk.velmeno.companion.syndicate;

public final class R {
  private R() {}
}
