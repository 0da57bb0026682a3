package com.privetec.sdk.core.utils

// Intent 常数
internal const val INTENT_TEXT = "text/plain"
internal const val INTENT_IMAGE = "image/*"
internal const val INTENT_IMAGE_PNG = "image/png"
internal const val INTENT_IMAGE_JPEG = "image/jpeg"

// Log 常数
internal const val LOG_FILE_NO_VALID_OR_WRITE = "File is no valid or can not write"
internal const val LOG_FILE_NO_VALID = "File is no valid"
internal const val LOG_CONTEXT_NULL = "context can't be null."
internal const val LOG_STRING_EMPTY = "String is empty"
