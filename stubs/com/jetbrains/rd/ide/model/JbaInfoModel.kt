// Stand-in for the shared protocol's account model: the client's sign-in service answers these
// calls (the host asks, the client's user signs in there) and shares who is signed in.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

/**
 * Login, license and agreement answers are sealed results: a success, or a failure with a message,
 * and license lists also have a login-required case. getJbaInfoModel fetches the model as a
 * protocol extension through getOrCreateExtension.
 */
data class RdJbaUser(val id: String, val loginName: String, val email: String?)

data class JbaAuthData(val jbaUser: RdJbaUser?, val idToken: String?)

data class RdJbaServiceConfiguration(val accountUrl: String, val licenseServerUrl: String)

enum class RdLoginMode { Auto, Browser }

data class LoginParams(val loginMode: RdLoginMode, val authProviderId: String?)

sealed class RdLoginResult
data class RdLoginSuccessful(val jbaUser: RdJbaUser) : RdLoginResult()
data class RdLoginFailed(val errorMessage: String) : RdLoginResult()

data class GetLicensesParams(val productCode: String)

data class IssueTrialLicenseParams(val consentOptions: List<String>, val productCode: String)

data class RdJbaLicense(val licenseId: String, val productCode: String)

sealed class RdLicenseListResult
data class RdLicenseList(val licenses: List<RdJbaLicense>) : RdLicenseListResult()
object RdLicenseLoginRequired : RdLicenseListResult()
data class RdLicenseRequestFailed(val errorMessage: String) : RdLicenseListResult()

data class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String)

sealed class RdAgreementAcceptanceResult
object RdAgreementAccepted : RdAgreementAcceptanceResult()
data class RdAgreementAcceptanceFailed(val errorMessage: String) : RdAgreementAcceptanceResult()

class JbaInfoModel {
  val jbaAuthData = Property<JbaAuthData?>(null)
  val getServiceConfiguration = RdCall<Unit, RdJbaServiceConfiguration>()
  val performLogin = RdCall<LoginParams, RdLoginResult>()
  val getAvailableLicenses = RdCall<GetLicensesParams, RdLicenseListResult>()
  val issueTrialLicense = RdCall<IssueTrialLicenseParams, RdLicenseListResult>()
  val issueTrialLicenseDryRun = RdCall<GetLicensesParams, RdLicenseListResult>()
  val recordAgreementAcceptance = RdCall<RecordAgreementAcceptanceParams, RdAgreementAcceptanceResult>()
}

fun IProtocol.getJbaInfoModel(): JbaInfoModel = getOrCreateExtension(JbaInfoModel::class) { JbaInfoModel() }
