/*
 * Models the JSON for a sign-in call: a Request carrying an identity-provider string and one login
 * credential, and a Response carrying what the server returns. Each provider's login data is a
 * data class that extends the open Credential base, so Request<T> is typed by one concrete
 * credential class and Gson writes that class's fields as the nested "credential" object. Wire
 * names come from @SerializedName, not from Kotlin property names, so renaming a property leaves
 * the JSON unchanged, but editing an annotation changes it. Keys such as "uid", "token" and "age"
 * recur across credentials with differing Kotlin types, for example uid is a Long in
 * BiliBiliCredential but a String in MeizuCredential.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * SignIn declares no members of its own and only groups the nested types, which callers name as
 * SignIn.Request, SignIn.Response and so on. The nested classes are not inner, so each can be
 * built, or created by Gson, without a SignIn instance.
 */
class SignIn {

    // open 以便各登陆方式的凭证继承
    open class Credential

    data class Request<T : Credential>(
        @SerializedName("idp") var idp: String? = "",
        @Expose @SerializedName("credential") var credential: T?
    ) {
        /**
         * Because this property is declared in the body and not in the constructor, it is left out
         * of the generated equals, hashCode, toString and copy. It must be assigned after
         * construction. For example, request.copy(idp = x) returns a request whose deviceToken is
         * back at its default instead of the original's value. Gson still reads and writes it
         * under "upush_device_token".
         */
        @SerializedName("upush_device_token")
        var deviceToken: String = ""
    }

    /**
     * SIGN_IN response data
     */
    data class Response(
        @SerializedName("combo_id") var comboId: String? = "",
        @SerializedName("idp") var idp: String? = "",
        @SerializedName("external_id") var externalId: String? = "",
        @SerializedName("external_name") var externalName: String? = "",
        @SerializedName("identity_token") var identityToken: String? = "",
        @SerializedName("expires_at") var expiresAt: String? = "",
        @SerializedName("real_name_required") var realNameRequired: Boolean = false,
        @Expose @SerializedName("real_name_ticket") var realNameTicket: String? = "",
        @SerializedName("activation_required") var activationRequired: Boolean = false,
        @SerializedName("activation_ticket") var activationTicket: String? = "",
        @SerializedName("fangchenmi_ttl") var fangchenmiTtl: Int? = null,
        @SerializedName("is_new_user") var isNewUser: Boolean = false,
        @SerializedName("upush_aliases") var upushAliases: Map<String, String> = mapOf(),
        @SerializedName("upush_tags") var upushTags: Array<String> = arrayOf()
    )

    /**
     * GUEST登陆
     */
    data class GuestCredential(
        @SerializedName("guest_id") val guestId: String,
        @SerializedName("guest_secret") val guestSecret: String
    ) : Credential()

    /**
     * 华为登陆
     */
    data class HuaweiCredential(
        @SerializedName("authorization_code") val authorizationCode: String,
        @SerializedName("display_name") val displayName: String,
    ) : Credential()

    /**
     * Coolpad登陆
     */
    data class CoolpadCredential(
        @SerializedName("auth_code") val authCode: String
    ) : Credential()

    /**
     * TapTap登陆
     */
    data class TapTapCredential(
        @SerializedName("kid") val kid: String,
        @SerializedName("mac_key") val macKey: String,
        @SerializedName("age_range") val ageRange: Int

    ) : Credential()

    /**
     * BiliBili登陆
     */
    data class BiliBiliCredential(
        @SerializedName("uid") val uid: Long,
        @SerializedName("access_key") val token: String
    ) : Credential()

    /**
     * 荣耀登陆
     */
    data class HonorCredential(
        @SerializedName("union_token") val unionToken: String
    ) : Credential()

    /**
     * Maowo登陆
     */
    data class MaowoCredential(
        @SerializedName("mem_id") val memID: String,
        @SerializedName("user_token") val userToken: String
    ) : Credential()

    /**
     * 4399登陆
     */
    data class M4399Credential(
        @SerializedName("uid") val uid: String,
        @SerializedName("token") val token: String
    ) : Credential()

    /**
     * 抖音登陆
     */
    data class DouyinCredential(
        @SerializedName("access_token") val accessToken: String
    ) : Credential()

    /**
     * Meizu登陆
     */
    data class MeizuCredential(
        @SerializedName("uid") val uid: String,
        @SerializedName("session_id") val sessionId: String
    ) : Credential()

    /**
     * Lenovo登陆
     */
    data class LenovoCredential(
        @SerializedName("st") val st: String,
        @SerializedName("is_authened") val isAuthened: Boolean,
        @SerializedName("age") val age: Int,
    ) : Credential()

    /**
     * Meituo登陆
     */
    data class MeituoCredential(
        @SerializedName("uid") val uid: String,
        @SerializedName("channel") val channel: String,
        @SerializedName("token") val token: String,
        @SerializedName("birthday") val birthday: String,
        @SerializedName("is_real_name") val isRealName: Boolean,
        @SerializedName("age") val age: Int,
    ) : Credential()

    /**
     * 努比亚登陆
     */
    data class NubiaCredential(
        @SerializedName("uid") val uid: String,
        @SerializedName("game_id") val gameId: String,
        @SerializedName("session_id") val sessionId: String,
    ) : Credential()

    /**
     * Xiaomi登陆
     */
    data class XiaomiCredential(
        @SerializedName("uid") val uid: String,
        @SerializedName("session") val session: String
    ) : Credential()

    /**
     * OPPO登陆
     */
    data class OppoCredential(
        @SerializedName("token") val token: String,
        @SerializedName("ssoid") val ssoid: String,
        @SerializedName("age") val age: Int
    ) : Credential()

    /**
     * Juefeng登陆
     */
    data class JuefengCredential(
        @SerializedName("user_id") val userId: String,
        @SerializedName("user_name") val userName: String,
        @SerializedName("user_token") val userToken: String,
        @SerializedName("is_authenticated") val isAuthenticated: Boolean,
        @SerializedName("age") val age: Int,
    ) : Credential()

    /**
     * UC登陆
     */
    data class UCCredential(
        @SerializedName("sid") val sid: String
    ) : Credential()

    /**
     * vivo登陆
     */
    data class VivoCredential(
        @SerializedName("auth_token") val authToken: String,
        @SerializedName("age") val age: Int
    ) : Credential()

    /**
     * 雷电登陆
     */
    data class LeiDianCredential(
        @SerializedName("useruid") val userUid: String,
        @SerializedName("usertoken") val userToken: String,
        @SerializedName("is_adult") val isAdult: Boolean,
        @SerializedName("birthday") val birthday: String,
    ) : Credential()


    /**
     * 应用宝登陆
     */
    data class YingYongBaoCredential(
        @SerializedName("auth_method") val authMethod: String,
        @SerializedName("openid") val openId: String,
        @SerializedName("openkey") val openKey: String
    ) : Credential()

    /**
     * Seayoo登陆
     */
    data class PrivetecCredential(
        @SerializedName("user_id") val userId: String,
        @SerializedName("token") val token: String
    ) : Credential()
}
