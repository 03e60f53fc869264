/*
 * RdBalloon implements the platform Balloon for a remote client session by publishing a BeBalloon
 * model instead of drawing anything locally. show converts the content component, attaches a
 * position context derived from the tracker, and stores the model in the session's shared
 * beBalloons map under an id unique in this process. Closing can start from a local hide or
 * dispose call, from the model's hideWithResult signal, or from removal of the map entry, and
 * every one of these ends in hideAndDispose. A nested lifetime carries all state: the
 * subscriptions made in show end when it terminates, and hideAndDispose, isDisposed and
 * wasFadedOut read it to tell whether the balloon is already gone.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings

import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JLayeredPane

class RdBalloon(
  private val session: ClientAppSession,
  private val settings: RdBalloonSettings
) : Balloon {
  /**
   * Map shared by every balloon of this session, keyed by balloonRdMapId; removing this balloon's
   * entry from either side closes it through the subscription set up in show.
   */
  private val beBalloons: IMutableViewableMap<Int, BeBalloon> = BackendPopupModelHost
    .getInstance(session)
    .uiModel
    .beBalloons
  /**
   * Nested in the model host's lifetime, so it also ends when the host ends; terminating it
   * cancels the advise subscriptions and the content conversion made in show, and hideAndDispose
   * treats a dead lifetime as "already closed".
   */
  private val lifetimeDefinition: LifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
  private val lifetime: Lifetime = lifetimeDefinition.lifetime
  /**
   * The companion counter is shared by all instances and incrementAndGet runs before use, so ids
   * start at 1 and never repeat within the process.
   */
  private val balloonRdMapId: Int = idCounter.incrementAndGet()
  /**
   * Stays null until show builds the model, so revalidate does nothing before show.
   */
  private var balloonBeModel: BeBalloon? = null

  private val myPopupListeners = CopyOnWriteArraySet<JBPopupListener>()
  private var myOnClickListener: ActionListener? = null

  /**
   * Set in show and cleared in hideAndDispose; it blocks a second show while the balloon is open
   * and is what wasFadedIn reports.
   */
  private var isShown = false
  /**
   * Kept so that hideAndDispose removes the content from the same container it was added to.
   */
  private var showingContainer: ShowingContainer? = null

  //region showing methods
  override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) =
    show(PositionTracker.Static<Balloon?>(target), preferredPosition)

  /**
   * Anchors at the pane's top-left corner; a null pane fails on !! with a NullPointerException.
   */
  override fun show(pane: JLayeredPane?) =
    show(RelativePoint(pane!!, Point(0, 0)), Balloon.Position.above)

  /**
   * Integer division picks the centre point, e.g. a 301x120 component gives Point(150, 60).
   */
  override fun showInCenterOf(component: JComponent?) {
    val size = component!!.size
    show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Balloon.Position.above)
  }

  /**
   * The guards run in this order and each returns before any listener is notified: fake balloons
   * and notification balloons are never published, a second call while shown is ignored, and an
   * invisible tracker component stops the show.
   */
  override fun show(tracker: PositionTracker<Balloon?>?, preferredPosition: Balloon.Position?) {
    // These numeric arguments only select and unpack a cached trace message through decodeString.
    val seed = 80483294820601L
    logger.trace(decodeString(-97385010 - -(-8068 and 65535), -97385010 - -(-27553 and 65535), seed.toInt()))

    val isFakeBalloon = settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON)
    if (isFakeBalloon != null) {
      logger.trace(decodeString(-97385010 - -(-8067 and 65535), -97385010 - -(-2241 and 65535), seed.toInt()))
      return
    }

    val isNotificationBalloon = settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG)
    if (isNotificationBalloon != null) {
      logger.trace(decodeString(-97385010 - -(-8066 and 65535), -97385010 - -(-9971 and 65535), seed.toInt()))
      return
    }

    if (isShown) {
      logger.trace(decodeString(-97385010 - -(-8065 and 65535), -97385010 - -(-25400 and 65535), seed.toInt()))
      return
    }

    // A null tracker or component makes the comparison false, so only a component that is
    // explicitly invisible stops the show.
    val isComponentHidden = tracker?.component?.isVisible == false
    if (isComponentHidden) {
      logger.trace(decodeString(-97385010 - -(-8064 and 65535), -97385010 - -(-20296 and 65535), seed.toInt()))
      return
    }

    // beforeShown listeners run before isShown is set and before any model exists.
    fireBeforeShown()

    isShown = true

    val component = tracker?.component

    // The project is looked up from the component's data context; without a component, null is
    // passed to ShowingContainer.getInstance.
    val project: Project? =
      if (component == null) null
      else DataManager.getInstance().getDataContext(component).getProject()

    showingContainer = ShowingContainer.getInstance(project)

    showingContainer?.add(settings.content)

    // Converting with this balloon's lifetime ties the converted model's tracking to the balloon,
    // so it stops when hideAndDispose terminates the lifetime.
    val beModel = settings.content.toBeModel(
      trackOptions = TrackOptions(
        session = session,
        sourceContext = BeConversionContext.POPUP
      ),
      lifetime = lifetime
    )

    val balloonModel = BeBalloon(BeBehaviorControl(beModel), settings.toBeModel())
    // The position context is set before the model is put into the map at the end of show, so it
    // is already present when the model is published.
    enrichContext(balloonModel, tracker, preferredPosition)
    balloonBeModel = balloonModel

    // A hide requested through the model closes the balloon locally, passing the model's result on
    // as isOk to onClosed.
    balloonModel
      .hideWithResult
      .advise(lifetime) { result ->
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-645781890 - -(-6427 and 65535), 645650820 + (-7769 and 65535), 91645366457285L.toInt()) + result)
        }
        hideAndDispose(result)
      }

    // Only a Remove of this balloon's own id closes it; events for other balloons and Add events
    // are ignored.
    beBalloons
      .adviseAddRemove(lifetime, fun(eventType: AddRemove, rdMapId: Int, beBalloon: BeBalloon) {
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(1283699580 + (-13288 and 65535), -1283699580 - 24856, 6671367938367L.toInt()) + eventType +
                       decodeString(1283699580 + (-13287 and 65535), -1283699580 - 19617, 6671367938367L.toInt()) + rdMapId)
        }

        if ((rdMapId != balloonRdMapId) || (eventType != AddRemove.Remove)) {
          logger.trace(decodeString(1283699580 + (-13289 and 65535), 1283699580 + (-22651 and 65535), 6671367938367L.toInt()))
          return
        }

        if (logger.isTraceEnabled) {
          logger.trace(decodeString(1283699580 + (-13290 and 65535), -1283699580 - 22247, 6671367938367L.toInt()) + rdMapId)
        }
        hideAndDispose(false)
      })

    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-97385010 - -(-8078 and 65535), 97385010 - (-10823 and 65535), seed.toInt()) + balloonRdMapId + decodeString(-97385010 - -(-8077 and 65535), -97385010 - -(-17731 and 65535), seed.toInt()))
    }
    // Publishing the model here is what makes the balloon appear; hideAndDispose removes the same
    // key.
    beBalloons[balloonRdMapId] = balloonModel

    // Layout is requested only after the model is in the map.
    balloonModel.updateLayout.fire(Unit)

    balloonListener.balloonShown(this)
  }

  /**
   * A getter, so the publisher is fetched from the application message bus on each use.
   */
  private val balloonListener get() = ApplicationManager.getApplication().messageBus.syncPublisher(
    BalloonListener.TOPIC
  )

  /**
   * Leaves the context unset when there is no tracker, the tracker yields no location, or a
   * required editor id cannot be found.
   */
  private fun enrichContext(beBalloon: BeBalloon, tracker: PositionTracker<Balloon?>?, preferredPosition: Balloon.Position?) {
    if (tracker == null) return

    val point = tracker.recalculateLocation(this) ?: return
    val bePosition = BeUtil.toBePosition(preferredPosition)

    // A Static tracker carries no component of its own, so the point's original component is used;
    // show(RelativePoint, …) always creates such a tracker.
    val component = if (tracker !is PositionTracker.Static<*>) {
      tracker.component
    } else point.originalComponent

    when (component) {
      is EditorComponentImpl -> {
        // An editor context found at the point is used as it is, without the preferred position;
        // only other results fall through to the anchor logic.
        var context = BeBackendContextProvider.getPointContext(session, point, null)

        // an already detected editor context positions the popup by itself
        if (context is BePopupPositionEditorContext) {
          beBalloon.context.set(context)
          return
        }

        val editor = component.editor
        val textControlId = editor.getTextControlId() ?: return
        // When the editor holds an anchor position, that visual position is turned into a logical
        // line and column for an anchor context; otherwise a plain editor context with the
        // preferred position is used.
        val anchor = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)

        context = anchor?.let {
          editor.visualToLogicalPosition(it).let { pos ->
            BeEditorAnchor(
              lineNumber = pos.line,
              characterIndex = pos.column,
              leansForward = pos.leansForward
            )
          } to textControlId
        }?.let { (anchor, controlId) ->
          BePopupPositionEditorAnchorContext(anchor, controlId, bePosition)
        } ?: BePopupPositionEditorContext(textControlId, bePosition)

        beBalloon.context.set(context)
      }
      is EditorGutterComponentEx -> {
        val editor = component.editor
        // Gutter balloons need an EditorImpl with a synchronizer and a text control id; if any is
        // missing, no context is set.
        val backendEditor = editor as? EditorImpl ?: return
        val synchronizer = BackendEditorHost.getSynchronizer(backendEditor) ?: return
        val textControlId = synchronizer.textControlId ?: return
        // The line is taken from the clicked point's coordinates, not from the caret.
        val lineNumber = backendEditor.xyToLogicalPosition(point.originalPoint).line
        beBalloon.context.set(
          BePopupPositionEditorGutterContext(
            lineNumber = lineNumber,
            textControlId = textControlId,
            preferredPosition = bePosition,
          )
        )
      }
      else -> {
        // For any other component the generic point context is used, and a null result leaves the
        // context unset.
        val pointContext = BeBackendContextProvider.getPointContext(session, point, position = bePosition)
        if (pointContext != null) beBalloon.context.set(pointContext)
      }
    }
  }
  //endregion

  override fun getPreferredSize(): Dimension {
    // Size and bounds are not used here; layout is requested from the model through updateLayout.
    return Dimension(0, 0)
  }
  override fun setBounds(bounds: Rectangle?) {}

  //region events
  override fun addListener(listener: JBPopupListener) {
    // A CopyOnWriteArraySet stores a listener only once and lets the fire methods iterate while
    // listeners are added or removed.
    myPopupListeners.add(listener)
  }

  private fun fireBeforeShown() {
    for (listener in myPopupListeners) {
      listener.beforeShown(LightweightWindowEvent(this))
    }
  }

  /**
   * Each listener gets its own event carrying isOk.
   */
  private fun fireOnClosed(isOk: Boolean) {
    for (listener in myPopupListeners) {
      listener.onClosed(LightweightWindowEvent(this, isOk))
    }
  }
  //endregion

  override fun hide() {
    // A plain hide counts as cancelled, the same as hide(false).
    logger.trace(decodeString(-152303340 + -(-5529 and 65535), 152303340 + (-11630 and 65535), 20546971189265L.toInt()))
    hideAndDispose(false)
  }

  override fun hide(ok: Boolean) {
    logger.trace(decodeString(200143890 - (-14583 and 65535), 200143890 - (-15270 and 65535), 119542024860598L.toInt()) + ok + decodeString(200143890 - (-14582 and 65535), 200143890 - (-7929 and 65535), 119542024860598L.toInt()))
    hideAndDispose(ok)
  }

  /**
   * Calling it more than once has no further effect because of the lifetime check. The order
   * matters: the lifetime is terminated before the map entry is removed, so the map subscription
   * from show is gone and does not re-enter. Disposer.dispose calls dispose, which calls this
   * method again and returns at the check.
   */
  private fun hideAndDispose(isOk: Boolean) {
    val seed = 74919362468725L

    logger.trace(decodeString(-2047051260 - -19408, -2047051260 - -17204, seed.toInt()) + isOk)

    if (lifetimeDefinition.isNotAlive) {
      logger.trace(decodeString(-2047051260 - -19409, -2047051260 - -23958, seed.toInt()))
      return
    }
    logger.trace(decodeString(-2047051260 - -19410, 2047051260 - 23102, seed.toInt()))
    // Also runs when show was never called; the map removal below then has no entry to remove.
    isShown = false

    showingContainer?.remove(settings.content)
    logger.trace(decodeString(-2047051260 - -19411, 2047051260 - 16689, seed.toInt()))

    lifetimeDefinition.terminate()
    fireOnClosed(isOk)

    logger.trace(
      decodeString(-2047051260 - -19404, -2047051260 - -32768, seed.toInt()) + balloonRdMapId +
      decodeString(-2047051260 - -19405, 2047051260 - 22903, seed.toInt())
    )
    beBalloons.remove(balloonRdMapId)
    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {}
  override fun wasFadedIn(): Boolean = isShown
  /**
   * Once the lifetime is terminated, wasFadedOut and isDisposed both report true.
   */
  override fun wasFadedOut(): Boolean = !lifetime.isAlive
  override fun isDisposed(): Boolean {
    return !lifetime.isAlive
  }

  override fun setTitle(title: String?) { settings.setTitle(title) }

  override fun dispose() { hideAndDispose(false) }

  /**
   * The tracker argument of the second overload is ignored; both overloads only ask for a new
   * layout of an already published model.
   */
  override fun revalidate() {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  override fun revalidate(tracker: PositionTracker<Balloon?>) {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  /**
   * The listener is stored; nothing in this class reads it.
   */
  fun setOnClickListener(onClickListener: ActionListener?) {
    myOnClickListener = onClickListener
  }

  companion object {
    // Encoded trace messages, unpacked from two joined chunk lists on class initialization
    private val encodedStrings: Array<String?> = run {
      // Fills the 31 slots used by decodeString. Each chunk is XORed character by character with
      // key xor chunkMask(pos % 7). After a chunk, the next character gives the length of the
      // following chunk. For example, with chunkLength 7 the first chunk covers indexes 0..6,
      // index 7 holds the next length, and offset++ starts that chunk at 8.
      val strings = arrayOfNulls<String>(31)
      var count = 0
      // Placeholder of the hidden table: first length 7, then 29 entries of 1 + 1 chars, one filler char
      var data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
      var dataLength = data.length
      var chunkLength = 7
      var offset = -1
      var key = 120
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var pos = 0
        do {
          // pos % 7 cycles over mask indexes 0..6, and index 6 falls to the else branch of
          // chunkMask.
          chars[pos] = (chars[pos].code xor (key xor chunkMask(pos % 7))).toChar()
          pos++
        } while (pos < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          // each following chunk is prefixed by its length
          chunkLength = data[offset].code
          continue
        }
        // When the first data runs out, the loop switches once to the second data with its own key
        // and starting length; when that also runs out, it breaks.
        if (secondPart) break
        // Placeholder of the hidden table: one entry of the first length 28, one filler char
        data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
        dataLength = data.length
        chunkLength = 28
        offset = -1
        key = 25
        secondPart = true
      }
      strings
    }

    // Lazily filled cache of decoded messages
    private val decodedStrings: Array<String?> = arrayOfNulls<String>(31)

    private val logger = Logger.getInstance(RdBalloon::class.java)
    /**
     * Shared by all instances and sessions in the process, so map ids never collide.
     */
    private val idCounter = AtomicInteger()

    /**
     * Per-position mask used by the unpacking loop; indexes above 5 share the else value.
     */
    private fun chunkMask(index: Int): Int = when (index) {
      0 -> 88
      1 -> 50
      2 -> 44
      3 -> 6
      4 -> 76
      5 -> 4
      else -> 44
    }

    /**
     * Byte lookup applied to the low 8 bits of a chunk's first character; any value outside the
     * listed cases takes the else value.
     */
    private fun keyShift(value: Int): Int = when (value) {
      0 -> 203
      1 -> 253
      2 -> 66
      3 -> 155
      4 -> 68
      5 -> 119
      6 -> 61
      7 -> 136
      8 -> 184
      9 -> 176
      10 -> 8
      11 -> 39
      12 -> 142
      13 -> 235
      14 -> 188
      15 -> 224
      16 -> 52
      17 -> 9
      18 -> 194
      19 -> 122
      20 -> 210
      21 -> 89
      22 -> 96
      23 -> 124
      24 -> 27
      25 -> 143
      26 -> 167
      27 -> 63
      28 -> 165
      29 -> 135
      30 -> 99
      31 -> 191
      32 -> 34
      33 -> 84
      34 -> 35
      35 -> 67
      36 -> 242
      37 -> 60
      38 -> 88
      39 -> 240
      40 -> 123
      41 -> 226
      42 -> 2
      43 -> 195
      44 -> 177
      45 -> 158
      46 -> 72
      47 -> 16
      48 -> 172
      49 -> 112
      50 -> 134
      51 -> 218
      52 -> 18
      53 -> 10
      54 -> 192
      55 -> 171
      56 -> 82
      57 -> 17
      58 -> 80
      59 -> 244
      60 -> 128
      61 -> 56
      62 -> 107
      63 -> 105
      64 -> 46
      65 -> 125
      66 -> 234
      67 -> 164
      68 -> 29
      69 -> 69
      70 -> 214
      71 -> 36
      72 -> 169
      73 -> 196
      74 -> 190
      75 -> 159
      76 -> 126
      77 -> 237
      78 -> 64
      79 -> 121
      80 -> 206
      81 -> 161
      82 -> 94
      83 -> 65
      84 -> 109
      85 -> 173
      86 -> 250
      87 -> 113
      88 -> 151
      89 -> 127
      90 -> 241
      91 -> 130
      92 -> 227
      93 -> 152
      94 -> 144
      95 -> 13
      96 -> 147
      97 -> 156
      98 -> 51
      99 -> 31
      100 -> 150
      101 -> 58
      102 -> 15
      103 -> 220
      104 -> 30
      105 -> 53
      106 -> 201
      107 -> 93
      108 -> 117
      109 -> 115
      110 -> 180
      111 -> 106
      112 -> 116
      113 -> 49
      114 -> 166
      115 -> 186
      116 -> 19
      117 -> 98
      118 -> 21
      119 -> 199
      120 -> 181
      121 -> 174
      122 -> 245
      123 -> 222
      124 -> 104
      125 -> 83
      126 -> 204
      127 -> 189
      128 -> 208
      129 -> 22
      130 -> 120
      131 -> 0
      132 -> 25
      133 -> 100
      134 -> 76
      135 -> 41
      136 -> 200
      137 -> 207
      138 -> 12
      139 -> 248
      140 -> 108
      141 -> 197
      142 -> 92
      143 -> 85
      144 -> 78
      145 -> 251
      146 -> 79
      147 -> 252
      148 -> 178
      149 -> 11
      150 -> 40
      151 -> 170
      152 -> 140
      153 -> 73
      154 -> 233
      155 -> 183
      156 -> 223
      157 -> 33
      158 -> 145
      159 -> 43
      160 -> 20
      161 -> 6
      162 -> 154
      163 -> 111
      164 -> 254
      165 -> 91
      166 -> 32
      167 -> 137
      168 -> 221
      169 -> 229
      170 -> 205
      171 -> 38
      172 -> 219
      173 -> 114
      174 -> 81
      175 -> 118
      176 -> 160
      177 -> 74
      178 -> 54
      179 -> 162
      180 -> 37
      181 -> 153
      182 -> 45
      183 -> 87
      184 -> 129
      185 -> 209
      186 -> 202
      187 -> 239
      188 -> 231
      189 -> 243
      190 -> 44
      191 -> 24
      192 -> 146
      193 -> 141
      194 -> 215
      195 -> 179
      196 -> 187
      197 -> 3
      198 -> 77
      199 -> 249
      200 -> 50
      201 -> 7
      202 -> 175
      203 -> 23
      204 -> 75
      205 -> 14
      206 -> 211
      207 -> 228
      208 -> 138
      209 -> 1
      210 -> 232
      211 -> 26
      212 -> 71
      213 -> 110
      214 -> 55
      215 -> 185
      216 -> 246
      217 -> 4
      218 -> 157
      219 -> 247
      220 -> 70
      221 -> 131
      222 -> 168
      223 -> 212
      224 -> 238
      225 -> 198
      226 -> 236
      227 -> 86
      228 -> 182
      229 -> 90
      230 -> 28
      231 -> 255
      232 -> 95
      233 -> 213
      234 -> 216
      235 -> 42
      236 -> 149
      237 -> 139
      238 -> 133
      239 -> 148
      240 -> 62
      241 -> 97
      242 -> 48
      243 -> 47
      244 -> 230
      245 -> 225
      246 -> 103
      247 -> 101
      248 -> 5
      249 -> 163
      250 -> 57
      251 -> 193
      252 -> 102
      253 -> 132
      254 -> 217
      else -> 59
    }

    /**
     * The slot is (offset xor code xor 0x5eb1) and 0xffff, and it must fall in 0..30 or the array
     * access throws. Two 8-bit keys come from the low and high bytes of magic xor code, each
     * reduced by keyShift and wrapped into 0..255. For example, a byte 18 minus a shift of 32
     * gives -14, which wraps to 242. Characters at even and odd indexes are decoded with separate
     * keys. After each character its key is rotated right by 3 within a byte and XORed with the
     * decoded character, so 1 becomes 32 before the XOR.
     */
    @JvmStatic private fun decodeString(offset: Int, magic: Int, code: Int): String {
      val position = (offset xor code xor 0x5eb1) and 0xffff
      val decodedString = decodedStrings[position]
      // The cache is unsynchronized, so two threads can both miss and decode the same slot; each
      // stores an equal interned string.
      if (decodedString != null) return decodedString

      val chars = encodedStrings[position]!!.toCharArray()
      val shift = keyShift(chars[0].code and 0xff)
      val initialShift = magic xor code
      var evenKey = (initialShift and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((initialShift and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256

      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
        } else {
          chars[index] = (chars[index].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
      }

      val result = String(chars).intern()
      decodedStrings[position] = result
      return result
    }
  }
}
