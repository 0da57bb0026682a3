/*
 * Provides a FileProvider under its own class name, with no added behavior.
 */
package com.privetec.sdk.core.contentprovider

import androidx.core.content.FileProvider

internal class ComboShareFileProvider : FileProvider()
