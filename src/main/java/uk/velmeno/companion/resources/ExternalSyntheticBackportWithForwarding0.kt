package uk.velmeno.companion.resources
