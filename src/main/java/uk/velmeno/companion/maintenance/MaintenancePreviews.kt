package uk.velmeno.companion.maintenance

import androidx.compose.ui.tooling.preview.Preview

/*
 * Preview annotations of the maintenance capture screens. Each preview picks its theme itself
 * (AirframeTheme(darkTheme = …)), so these only name the preview and give it a background.
 */

@Preview(name = "Snag form", showBackground = true)
annotation class AirframePreviews

@Preview(name = "Maintenance · light", showBackground = true)
annotation class SfPreviewLight

@Preview(name = "Maintenance · dark", showBackground = true)
annotation class SfPreviewDark

@Preview(name = "Maintenance · offline light", showBackground = true)
annotation class SfPreviewOfflineLight

@Preview(name = "Maintenance · offline dark", showBackground = true)
annotation class SfPreviewOfflineDark

@Preview(name = "Maintenance · no aircraft light", showBackground = true)
annotation class SfPreviewEmptyLight

@Preview(name = "Maintenance · no aircraft dark", showBackground = true)
annotation class SfPreviewEmptyDark

@Preview(name = "Maintenance · loading light", showBackground = true)
annotation class SfPreviewLoadingLight

@Preview(name = "Maintenance · loading dark", showBackground = true)
annotation class SfPreviewLoadingDark
