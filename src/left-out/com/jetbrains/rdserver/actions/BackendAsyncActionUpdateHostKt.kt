/*
 * Turns the cached results of a suspending action update session into backend models: one
 * presentation per action id, one child list per group id, and one inline-action list per action.
 * Separators, empty actions, composite wrapper groups and frontend-only actions are skipped. Each
 * remaining action gets its id from the id provider, then its merge id, then the dynamic id
 * holder. After the visit, groups whose children were cached but whose presentation was not are
 * presented concurrently. When a target group is given, the collected result is checked against it
 * and mismatches are logged.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

private val LOG = logger<BackendAsyncActionHost>()

private val CompositeIdWrapperGroupKey = Key.create<MutableList<AnAction>>(s("rd-update-Lkqucƿ", 6588))

internal suspend fun dumpUpdateSessionCaches(updateSession: SuspendingUpdateSession, session: ClientAppSession, converter: BackendActionConverter,
                                             options: BackendActionConverter.Options, targetGroup: ActionGroup?): Triple<MutableList<ActionIdAndPresentationModel>, MutableList<GroupIdAndChildrenModel>, MutableList<GroupIdAndChildrenModel>> {
  val idHolder = (session as ComponentManagerEx).getServiceAsync(DynamicActionsIdHolder::class.java)

  val presentationResultList = mutableListOf<ActionIdAndPresentationModel>()
  // Ids that already have a presentation, so the later pass only computes presentations for groups
  // that lack one.
  val presentationIdResultSet = hashSetOf<String>()
  val inlineActionResultList = mutableListOf<GroupIdAndChildrenModel>()
  val childrenResultList = mutableListOf<GroupIdAndChildrenModel>()
  // Maps each group id with cached children to its action, for both the missing-presentation pass
  // and the target-group check.
  val groupsToUpdate = hashMapOf<String, AnAction>()

  updateSession.visitCaches { action, key, result ->
    if (action is Separator || action is EmptyAction || action is CompositeIdWrapperGroup) return@visitCaches

    if ((action as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) return@visitCaches

    val id = BackendActionIdProvider.getId(action, session) ?:
      (action as? ActionWithMergeId)?.mergeId ?:
      idHolder.getOrCreateId(action)

    if (key == s("update{ŠzÊÓȽĶĸśȉ@Žů³Ŕőŝ", 35335)) {
      val presentation = result as Presentation
      presentationResultList.add(ActionIdAndPresentationModel(id, toModel(presentation, action)))
      presentationIdResultSet.add(id)
      // Actions without inline actions stop here, after their presentation has been recorded, so
      // no empty inline entry is added.
      val inlineActions = presentation.getClientProperty(ActionUtil.INLINE_ACTIONS) ?: return@visitCaches
      val models = mutableListOf<ActionRegistrationModel>()
      inlineActions.forEach { action ->
        converter.createModel(action, options)?.let { models.add(it) }
      }
      inlineActionResultList.add(GroupIdAndChildrenModel(id, models))
    }
    else if (key == s("update\"{ŖzĢ:Ƚ} ĵĸśǒɾṞ", 35335)) {
      // The cached result for this key is treated as the group's child list; children that are
      // frontend-only, or that the converter maps to null, are dropped, so a group can be reported
      // with an empty list.
      result as List<AnAction>
      val models = mutableListOf<ActionRegistrationModel>()
      for (action in result) {
        val behavior = (action as? ActionRemoteBehaviorSpecification)?.behavior
        val model = if (behavior == ActionRemoteBehavior.FrontendOnly) null else converter.createModel(action, options)
        if (model != null) models.add(model)
      }
      childrenResultList.add(GroupIdAndChildrenModel(id, models))
      // A later cache entry with the same id replaces the earlier action here.
      groupsToUpdate[id] = action
    }
  }

  // Groups whose children were cached without a cached presentation get their presentation computed here
  coroutineScope {
    val newPresentationsForChildren = childrenResultList.filter { !presentationIdResultSet.contains(it.id) }.map { group ->
      async {
        // Every id in childrenResultList was put into groupsToUpdate in the same branch, so this
        // lookup finds an action.
        val action = groupsToUpdate[group.id]!!
        ActionIdAndPresentationModel(group.id, toModel(updateSession.presentationSuspend(action), action))
      }
    }
    // The computed presentations are appended after the visited ones, in the order of
    // childrenResultList.
    newPresentationsForChildren.awaitAll().toCollection(presentationResultList)
  }

  // This check only logs; it leaves the returned lists unchanged.
  if (targetGroup != null) {
    checkResultForTargetGroup(targetGroup, session, presentationResultList, childrenResultList, groupsToUpdate)
  }
  return Triple(presentationResultList, childrenResultList, inlineActionResultList)
}

/**
 * Logs an error when nothing was collected at all. Otherwise it logs each explicit target group
 * that has no children entry under its id. Example: a wrapper holding groups A and B where only
 * A's children were cached logs B's id.
 */
private fun checkResultForTargetGroup(targetGroup: ActionGroup, session: ClientAppSession,
                                      presentationResultList: MutableList<ActionIdAndPresentationModel>,
                                      childrenResultList: MutableList<GroupIdAndChildrenModel>,
                                      groupsToUpdate: HashMap<String, AnAction>) {
  if (presentationResultList.isEmpty() && childrenResultList.isEmpty()) {
    val targetActionId = (targetGroup as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(targetGroup, session)
    LOG.error(s(" \"ĸ績Űƺ |ǹƻȞȦ\"", 35335) + targetGroup.javaClass.name + s(" &őǃϡ  ǂɉķż", 35335) + targetActionId)
  }
  else {
    val explicitTargetActions = (targetGroup as? CompositeIdWrapperGroup)?.actions ?: listOf(targetGroup)
    val notMatchingActions = explicitTargetActions
      .asSequence()
      .filterIsInstance<ActionGroup>()
      .mapNotNull {
        val id = BackendActionIdProvider.getId(it, session)
        // Non-group actions were filtered out before this step, so only group actions need a
        // children entry.
        if (groupsToUpdate[id] == null) id else null
      }
      .joinToString(separator = s(" őɧʋʺнǕő̍ų\u0242Ɋʋ \$ç\na", 35335))
    if (notMatchingActions.isNotEmpty()) LOG.error(s("%ŲŞſʖ˻ɐƥ0ýŧÄ|Ƿı̴ʸɣ)\$ª˔", 35335) + notMatchingActions)
  }
}
