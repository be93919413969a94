package uk.velmeno.companion.data.remote.dto
