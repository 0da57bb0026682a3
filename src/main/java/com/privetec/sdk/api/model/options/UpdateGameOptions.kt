/*
 * Empty, stateless marker class; @Keep keeps it under code shrinking.
 */
package com.privetec.sdk.api.model.options

import androidx.annotation.Keep

@Keep
class UpdateGameOptions
