/*
 * Empty open base type that credential classes such as TencentCloudCredential extend.
 */
package com.privetec.sdk.seayooaccount.entity

open class Credential
