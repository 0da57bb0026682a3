/*
 * Declares an empty class with no properties, constructor parameters or methods.
 */
package com.privetec.sdk.api.model.result

class OpenShortLinkResult
