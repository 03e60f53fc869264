// Stand-in for the rd platform's converters between the account service's types and their protocol models.
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.intellij.ui.JBAccountInfoService.AgreementAcceptanceResult
import com.intellij.ui.JBAccountInfoService.LicenseListResult
import com.intellij.ui.JBAccountInfoService.LoginResult
import com.jetbrains.rd.ide.model.RdAgreementAccepted
import com.jetbrains.rd.ide.model.RdAgreementAcceptanceFailed
import com.jetbrains.rd.ide.model.RdAgreementAcceptanceResult
import com.jetbrains.rd.ide.model.RdJbaServiceConfiguration
import com.jetbrains.rd.ide.model.RdJbaUser
import com.jetbrains.rd.ide.model.RdLicenseList
import com.jetbrains.rd.ide.model.RdLicenseListResult
import com.jetbrains.rd.ide.model.RdLicenseLoginRequired
import com.jetbrains.rd.ide.model.RdLicenseRequestFailed
import com.jetbrains.rd.ide.model.RdLoginFailed
import com.jetbrains.rd.ide.model.RdLoginMode
import com.jetbrains.rd.ide.model.RdLoginResult
import com.jetbrains.rd.ide.model.RdLoginSuccessful

/**
 * Only LoginMode is turned into a protocol model. Users, configurations and results come back to
 * the account service's types field by field, each sealed case going to its counterpart and each
 * license entry being mapped on its own.
 */
fun RdJbaUser.fromModel(): JBAccountInfoService.JBAData = JBAccountInfoService.JBAData(id, loginName, email)

fun RdJbaServiceConfiguration.fromModel(): JBAccountInfoService.JbaServiceConfiguration =
  JBAccountInfoService.JbaServiceConfiguration(accountUrl, licenseServerUrl)

fun JBAccountInfoService.LoginMode.toModel(): RdLoginMode = when (this) {
  JBAccountInfoService.LoginMode.AUTO -> RdLoginMode.Auto
  JBAccountInfoService.LoginMode.BROWSER -> RdLoginMode.Browser
}

fun RdLoginResult.fromModel(): LoginResult = when (this) {
  is RdLoginSuccessful -> LoginResult.LoginSuccessful(jbaUser.fromModel())
  is RdLoginFailed -> LoginResult.LoginFailed(errorMessage)
}

fun RdLicenseListResult.fromModel(): LicenseListResult = when (this) {
  is RdLicenseList -> LicenseListResult.LicenseList(licenses.map { JBAccountInfoService.JbaLicense(it.licenseId, it.productCode) })
  RdLicenseLoginRequired -> LicenseListResult.LoginRequired
  is RdLicenseRequestFailed -> LicenseListResult.RequestFailed(errorMessage)
}

fun RdAgreementAcceptanceResult.fromModel(): AgreementAcceptanceResult = when (this) {
  RdAgreementAccepted -> AgreementAcceptanceResult.Success
  is RdAgreementAcceptanceFailed -> AgreementAcceptanceResult.Failure(errorMessage)
}
