// Stand-in for the IDE's account sign-in service (a sign-in service is not rebuilt): only the types
// of its answers; nobody is signed in and no licence is issued here.
package com.intellij.ui

interface JBAccountInfoService {
  data class JBAData(val id: String, val loginName: String, val email: String?)

  data class JbaServiceConfiguration(val accountUrl: String, val licenseServerUrl: String)

  enum class LoginMode { AUTO, BROWSER }

  sealed class LoginResult {
    data class LoginSuccessful(val jbaUser: JBAData) : LoginResult()
    data class LoginFailed(val errorMessage: String) : LoginResult()
  }

  data class JbaLicense(val licenseId: String, val productCode: String)

  sealed class LicenseListResult {
    data class LicenseList(val licenses: List<JbaLicense>) : LicenseListResult()
    object LoginRequired : LicenseListResult()
    data class RequestFailed(val errorMessage: String) : LicenseListResult()
  }

  sealed class AgreementAcceptanceResult {
    object Success : AgreementAcceptanceResult()
    data class Failure(val errorMessage: String) : AgreementAcceptanceResult()
  }
}
