/*
 * Checks that the backend's account-info host sends each request over the session's protocol to
 * the client's model, and turns each answer into the platform's account-info result types. The
 * test plays the client by putting handlers on the client side of the same model. Each handler
 * answers from its arguments, so a request converted wrongly comes back as a different answer. The
 * test also checks the host's user and token properties, which stay empty until the client
 * publishes its sign-in data.
 */
package com.jetbrains.rdserver.jba

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.gdpr.Version
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.util.Disposer
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.JbaAuthData
import com.jetbrains.rd.ide.model.RdAgreementAcceptanceFailed
import com.jetbrains.rd.ide.model.RdAgreementAccepted
import com.jetbrains.rd.ide.model.RdJbaLicense
import com.jetbrains.rd.ide.model.RdJbaServiceConfiguration
import com.jetbrains.rd.ide.model.RdJbaUser
import com.jetbrains.rd.ide.model.RdLicenseList
import com.jetbrains.rd.ide.model.RdLicenseLoginRequired
import com.jetbrains.rd.ide.model.RdLicenseRequestFailed
import com.jetbrains.rd.ide.model.RdLoginFailed
import com.jetbrains.rd.ide.model.RdLoginMode
import com.jetbrains.rd.ide.model.RdLoginSuccessful
import com.jetbrains.rd.ide.model.getJbaInfoModel
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class BackendJbaInfoModelHostTest {
  @Test
  fun `each call goes to the client and comes back converted, the user follows the client's sign-in`() = runBlocking<Unit> {
    // The session is registered before the host is looked up and disposed in the finally block, so
    // a failing assertion still disposes it.
    val session = RemoteAppSessionImpl(ClientId("guest"), ClientType.GUEST, Protocol("guest")).also { ClientSessionsManager.registerSession(it) }
    try {
      // the client's answers, as its sign-in service would give them
      val client = session.protocol.getJbaInfoModel()
      val user = RdJbaUser("42", "jane", "jane@example.org")
      client.getServiceConfiguration.set { _, _ -> RdTask.fromResult(RdJbaServiceConfiguration("account.test", "licences.test")) }
      // Only the browser mode with provider "sso" succeeds, so the success below proves that the
      // host passed both the mode and the provider through.
      client.performLogin.set { _, params ->
        RdTask.fromResult(if (params.loginMode == RdLoginMode.Browser && params.authProviderId == "sso") RdLoginSuccessful(user) else RdLoginFailed("refused"))
      }
      // Echoes the product code back as the licence's product, so "XX" below must arrive
      // unchanged.
      client.getAvailableLicenses.set { _, params -> RdTask.fromResult(RdLicenseList(listOf(RdJbaLicense("L-1", params.productCode)))) }
      client.issueTrialLicense.set { _, params -> RdTask.fromResult(if (params.consentOptions == listOf("mail")) RdLicenseLoginRequired else RdLicenseList(emptyList())) }
      client.issueTrialLicenseDryRun.set { _, params -> RdTask.fromResult(RdLicenseRequestFailed("no trial for " + params.productCode)) }
      // The host is expected to send Version(2, 1) as the text "2.1"; any other form, or another
      // document name, gets the failure answer.
      client.recordAgreementAcceptance.set { _, params ->
        RdTask.fromResult(if (params.acceptedVersion == "2.1" && params.documentName == "terms") RdAgreementAccepted else RdAgreementAcceptanceFailed("wrong"))
      }

      val host = BackendJbaInfoModelHost.getInstance(session)
      val jane = JBAccountInfoService.JBAData("42", "jane", "jane@example.org")
      assertEquals(JBAccountInfoService.JbaServiceConfiguration("account.test", "licences.test"), host.getServiceConfiguration())
      assertEquals(JBAccountInfoService.LoginResult.LoginSuccessful(jane), host.performLogin(JBAccountInfoService.LoginMode.BROWSER, "sso"))
      // AUTO with no provider misses the condition above and gets "refused", which must come back
      // as LoginFailed with the same message.
      assertEquals(JBAccountInfoService.LoginResult.LoginFailed("refused"), host.performLogin(JBAccountInfoService.LoginMode.AUTO, null))
      assertEquals(JBAccountInfoService.LicenseListResult.LicenseList(listOf(JBAccountInfoService.JbaLicense("L-1", "XX"))), host.getAvailableLicenses("XX"))
      assertEquals(JBAccountInfoService.LicenseListResult.LoginRequired, host.issueTrialLicense("XX", listOf("mail")))
      assertEquals(JBAccountInfoService.LicenseListResult.RequestFailed("no trial for XX"), host.dryRunIssueTrialLicense("XX"))
      assertEquals(JBAccountInfoService.AgreementAcceptanceResult.Success, host.recordAgreementAcceptance("XX", "terms", Version(2, 1)))

      // Nothing has been published yet on the client's jbaAuthData, so the host has no user.
      assertNull(host.userData.value)
      // Setting the client's property is enough: the host's userData and idToken follow without
      // any call, and the user is converted field by field to JBAData.
      client.jbaAuthData.value = JbaAuthData(user, "token")
      assertEquals(jane, host.userData.value)
      assertEquals("token", host.idToken.value)
    }
    finally {
      Disposer.dispose(session)
    }
  }
}
