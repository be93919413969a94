package uk.velmeno.companion.fleet

/** What sort of limit a dial measures. */
enum class LimitKind { Arc, Component, None }
