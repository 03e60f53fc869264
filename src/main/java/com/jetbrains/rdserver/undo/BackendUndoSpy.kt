/*
 * Mirrors the platform's undo command events for one project to every remote client session as
 * patch items sent through that client's patch engine. commandStarted opens an accumulating
 * session per client with withStartSession and pushes a start descriptor. undoableActionAdded then
 * pushes action updates, and commandFinished pushes an update that carries the command group id
 * plus a finish descriptor before closing the engine's current session. Order matters: withSession
 * without isStart skips clients whose engine has no current session, so actions and finishes reach
 * only clients whose session a start already opened. The companion holds a string table that is
 * expanded once and resolved per slot on demand to build session names and descriptor labels.
 */
package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.impl.UndoableActionType
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId
import com.intellij.openapi.editor.actions.EditorActionUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdCmdGroupId
import com.jetbrains.rd.ide.model.RdCmdItem
import com.jetbrains.rd.ide.model.RdDelGroupId
import com.jetbrains.rd.ide.model.RdDocGroupId
import com.jetbrains.rd.ide.model.RdEdtGroupId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdIntGroupId
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorUpdate
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchUndoableActionUpdate
import com.jetbrains.rd.ide.model.RdStringGroupId
import com.jetbrains.rd.ide.model.RdTrnspGroupId
import com.jetbrains.rd.ide.model.RdUndoGroupId
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.using
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * Registered as an UndoSpy for a single project; each callback compares its project argument with
 * the constructor's project and ignores events from other projects.
 */
@ApiStatus.Experimental
class BackendUndoSpy(private val project: Project) : UndoSpy {

    override fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy) {
        if (this.project != project || isUndoRedoBackendFirstInProgress()) return
        // A command without a name contributes an empty string, so the session name and start
        // label still form.
        val commandName = CommandProcessor.getInstance().currentCommandName ?: ""
        withStartSession(decode(-289140420 - 32701, -289140420 - 4732, 97002125548239L.toInt()) + commandName) { session ->
            val rdProjectId = project.getOrCreateRdProjectId()
            // At start, only a transparent action gets a group id; other commands send a null
            // group here, and their real group travels in the update pushed by commandFinished.
            val commandGroupId = if (CommandProcessor.getInstance().isUndoTransparentActionInProgress) RdTrnspGroupId() else null
            val startDescriptor = RdPatchCmdDescriptorStart(decode(-1646108130 - 21922, 1646108130 - 2045, 64945846601668L.toInt()) + commandName, commandGroupId, rdProjectId)
            pushChange(session, RdCmdItem(startDescriptor))
        }
    }

    /**
     * Pushes one update per remote client that currently has an open patch session, listing the
     * affected documents as that client knows them.
     */
    override fun undoableActionAdded(project: Project?, action: UndoableAction, type: UndoableActionType) {
        if (this.project != project || isUndoRedoBackendFirstInProgress()) return
        withSession { session ->
            val affectedDocuments: List<RdFileId>? = action.affectedDocuments?.mapNotNull { docRef ->
                getFileId(session, docRef)
            }
            // A null document list (the action reports none) is sent as null, but a list that
            // became empty after mapping is skipped: if an action touches two documents and the
            // client has bound neither, nothing is pushed to that client, while one bound document
            // yields a list of one id.
            if (affectedDocuments != null && affectedDocuments.isEmpty()) {
                return@withSession
            }
            // The action type travels as its toString text, and the global flag as reported by the
            // action.
            val item = RdPatchUndoableActionUpdate(type.toString(), affectedDocuments, action.isGlobal, project.getOrCreateRdProjectId())
            pushChange(session, RdCmdItem(item))
        }
    }

    /**
     * Builds the session-closing label from CommandProcessor's current name but the descriptor
     * label from the commandName parameter, so the two may differ.
     */
    override fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean) {
        if (this.project != project || isUndoRedoBackendFirstInProgress()) return
        val currentCommandName = CommandProcessor.getInstance().currentCommandName
        // A null currentCommandName is appended by Kotlin string concatenation as the text "null",
        // unlike commandStarted, which substitutes an empty string.
        withCloseSession(decode(-503702010 - -13008, -503702010 - -23915, 29562763582305L.toInt()) + currentCommandName) { session ->
            val updateCommand = RdPatchCmdDescriptorUpdate(decode(-183366930 - -16718, -183366930 - -18811, 100888965121922L.toInt()) + commandName,
                                                           session.getGroupId(commandGroupId, isTransparent), project.getOrCreateRdProjectId())
            // The update with the resolved group id is pushed before the finish descriptor so the
            // client has the grouping before the command is marked finished; withCloseSession runs
            // this block before closing the engine session.
            pushChange(session, RdCmdItem(updateCommand))
            val command = RdPatchCmdDescriptorFinish(project.getOrCreateRdProjectId())
            pushChange(session, RdCmdItem(command))
        }
    }

    /**
     * Forwards a completed undo or redo as an empty command whose group id records the text
     * control and direction; it runs only when backend-first undo is enabled and the undo did not
     * come from a frontend request.
     */
    override fun undoRedoPerformed(project: Project?, editor: FileEditor?, isUndo: Boolean) {
        if (this.project != project || !isBackendFirstUndoSupported() || undoManager().isFrontendRequestProcessing()) return
        val textControlId = (editor as? TextEditor)?.editor?.let { BackendEditorHost.getTextControlId(it) }
        // An editor that is not a text editor, or has no registered text control, stops here,
        // while a null editor continues with a null text control id in the group.
        if (editor != null && textControlId == null) return
        val rdProjectId = project.getOrCreateRdProjectId()
        // Start and finish descriptors are pushed inside one start session, so the client receives
        // a complete command with no actions in between.
        withStartSession(decode(-864537720 - -12760, 864537720 - 312, 117446745239252L.toInt())) { session ->
            val commandGroupId = RdUndoGroupId(textControlId, isUndo)
            val startDescriptor = RdPatchCmdDescriptorStart("", commandGroupId, rdProjectId)
            pushChange(session, RdCmdItem(startDescriptor))

            pushChange(session, RdCmdItem(RdPatchCmdDescriptorFinish(rdProjectId)))
        }
        // The empty block only triggers closing, which reaches clients whose engine now has a
        // current session, normally the one opened just above.
        withCloseSession(decode(-864537720 - -12761, -864537720 - 4467, 117446745239252L.toInt())) { }
    }

    override fun commandMergerFlushed(project: Project?) {}

    /**
     * Delegates to BackendUndoManager; a null result makes undoableActionAdded drop that document
     * for this client.
     */
    private fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? = undoManager().getFileId(session, docRef)

    /**
     * Translates a platform command group object into the wire group id; transparency overrides
     * any group object, e.g. "x" with isTransparent gives RdTrnspGroupId, otherwise "x" gives
     * RdStringGroupId("x") and 42 gives RdIntGroupId(42).
     */
    private fun ClientAppSession.getGroupId(commandGroupId: Any?,
                                            isTransparent: Boolean): RdCmdGroupId? {
        if (isTransparent) return RdTrnspGroupId()
        when {
            // Edit and delete groups are matched by identity before the type checks, so only those
            // exact constants map to the dedicated ids.
            commandGroupId === EditorActionUtil.EDIT_COMMAND_GROUP -> return RdEdtGroupId()
            commandGroupId === EditorActionUtil.DELETE_COMMAND_GROUP -> return RdDelGroupId()
            // Document command groups are sent as no group at all, and any unlisted type also
            // falls through to null below.
            commandGroupId is DocCommandGroupId -> return null
            commandGroupId is String -> return RdStringGroupId(commandGroupId)
            commandGroupId is Int -> return RdIntGroupId(commandGroupId)
            commandGroupId is Document -> return this.getDocumentGroupId(commandGroupId)
        }
        return null
    }

    /**
     * Resolves a document to its virtual file and the id that file has for this client session; a
     * document with no backing file or a file the session cannot bind yields null.
     */
    private fun ClientAppSession.getDocumentGroupId(document: Document): RdDocGroupId? {
        val file = FileDocumentManager.getInstance().getFile(document) ?: return null
        val id = file.bind(this) ?: return null
        return RdDocGroupId(id)
    }

    /**
     * Unlike the other helpers, starts work on every remote session regardless of whether its
     * engine has a current session, since this is what creates one.
     */
    private fun withStartSession(name: String, block: (ClientAppSession) -> Unit) {
        withSession(isStart = true) { session ->
            val clientId = session.clientId
            // The operation details combine the session name with the client id and serve both as
            // the accumulating session's description and the markup suppression reason.
            val operationDetails = decode(223212210 - 49018, 223212210 - 29651, 61615377676420L.toInt()) + name +
                                   decode(223212210 - 49017, -223212210 - -48730, 61615377676420L.toInt()) + clientId
            // Runs on the EDT under the client's ClientId context; UNDISPATCHED runs the body in
            // the caller up to its first suspension point, so the session opens and block runs
            // before launch returns unless openAccumulatingSession suspends.
            BackendPatchEngineHost.getInstance(session).scope.launch(Dispatchers.EDT + ClientId.coroutineContext(),
                                                                     CoroutineStart.UNDISPATCHED) {
                val runningSession = session.getEngine().openAccumulatingSession(true, operationDetails, session)
                block(session)
                // Global markup suppression for this client lasts only while the lifetime is
                // alive; Lifetime.using ends it once awaitCompleted returns, lifting the
                // suppression when the accumulating session completes.
                Lifetime.using { lifetime ->
                    BackendMarkupSuppressors.getInstance(session).globalSuppressor.suppress(lifetime, operationDetails)
                    runningSession.session.awaitCompleted()
                }
            }
        }
    }

    /**
     * Runs block before closing so the pushed items land in the still-open change scope; clients
     * without a current session are skipped entirely.
     */
    private fun withCloseSession(name: String, block: (ClientAppSession) -> Unit) =
        withSession { session ->
            block(session)
            val engine = session.getEngine()
            val clientId = session.clientId
            engine.closeCurrentSession(decode(-1553179500 + -43780, -1553179500 - 29730, 118628549950002L.toInt()) + name +
                                       decode(-1553179500 + -43779, 1553179500 + 36955, 118628549950002L.toInt()) + clientId)
        }

    /**
     * Iterates only REMOTE client sessions of the application; without isStart, a client whose
     * engine has no current session is skipped so no item is pushed outside a session.
     */
    private fun withSession(isStart: Boolean = false, block: (ClientAppSession) -> Unit) = ClientSessionsUtil.forEachSession(application, ClientKind.REMOTE) { session ->
        if (isStart) {
            block(session)
            return@forEachSession
        }
        val currentSession = (session.getEngine() as RdPatchEngine).currentSession
        if (currentSession != null) {
            block(session)
        }
    }

    /**
     * Appends to the engine's current change scope; callers reach it only from withSession blocks,
     * where a session was either just opened or found present.
     */
    private fun pushChange(session: ClientAppSession, step: RdPatchItem) {
        session.getEngine().currentChangeScope.pushChange(step)
    }

    /**
     * Holds a table of 20 encoded strings expanded once and a parallel cache of resolved strings
     * filled per slot on first use.
     */
    companion object {
        // Encoded string table, filled from chunks each prefixed by its length
        private val encodedStrings: Array<String?> = run {
            // The 20 slots match decodedStrings; a leading 7-char chunk plus 18 one-char chunks
            // gives 19 entries and the second segment's single 80-char chunk the 20th.
            val result = arrayOfNulls<String>(20)
            var count = 0
            // Placeholder: 7 chars, then 18 entries of one length char and one char
            var data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
            var dataLength = data.length
            var chunkLength = 7
            // Starting at -1 lets the increment at the top of the loop land on index 0 for the
            // first chunk, whose length 7 is preset instead of read from the data.
            var position = -1
            var key = 99
            var lastPart = false
            while (true) {
                // Skips the length character that precedes every chunk after the first.
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles with period 7 over the chunk index, e.g. index 8 gives 8 % 7
                    // = 1, mask 56, and each character is xored with key xor mask.
                    val mask = when (index % 7) {
                        0 -> 111
                        1 -> 56
                        2 -> 34
                        3 -> 30
                        4 -> 13
                        5 -> 68
                        else -> 4
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                result[count++] = String(chars).intern()
                position += chunkLength
                // While data remains, the character at position gives the next chunk's length and
                // the loop reads the chunk after it.
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                if (lastPart) break
                // Placeholder: 80 chars
                data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
                dataLength = data.length
                // 'P'.code is 80, the full length of the second segment, so it yields exactly one
                // entry decoded with key 24, after which lastPart ends the loop.
                chunkLength = 'P'.code
                position = -1
                key = 24
                lastPart = true
            }
            result
        }

        /**
         * Starts all null; decode fills a slot the first time it is resolved and returns the
         * cached string afterwards.
         */
        private val decodedStrings = arrayOfNulls<String>(20)

        /**
         * Resolved while the companion initialises; this works because encodedStrings and
         * decodedStrings are declared above it and therefore already initialised.
         */
        private val BACKEND_COMMAND_PREFIX: String = decode(-459618226, 459618742, 44212852949999L.toInt())

        // Resolves an entry of the encoded string table and caches the result
        private fun decode(first: Int, second: Int, seed: Int): String {
            // The slot is the low 16 bits of first xor seed xor a fixed constant, and it must land
            // in 0..19 or the array access throws.
            val slot = (first xor seed xor 0xffffcbb2.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the slot's first encoded character selects an offset from a
                // fixed 256-entry table, with 255 handled by the else branch.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 28
                    1 -> 62
                    2 -> 127
                    3 -> 80
                    4 -> 4
                    5 -> 252
                    6 -> 176
                    7 -> 179
                    8 -> 29
                    9 -> 24
                    10 -> 233
                    11 -> 60
                    12 -> 251
                    13 -> 157
                    14 -> 244
                    15 -> 227
                    16 -> 8
                    17 -> 32
                    18 -> 249
                    19 -> 202
                    20 -> 117
                    21 -> 182
                    22 -> 221
                    23 -> 171
                    24 -> 188
                    25 -> 110
                    26 -> 64
                    27 -> 153
                    28 -> 118
                    29 -> 209
                    30 -> 22
                    31 -> 206
                    32 -> 208
                    33 -> 19
                    34 -> 96
                    35 -> 89
                    36 -> 133
                    37 -> 55
                    38 -> 34
                    39 -> 201
                    40 -> 30
                    41 -> 93
                    42 -> 165
                    43 -> 177
                    44 -> 148
                    45 -> 84
                    46 -> 23
                    47 -> 220
                    48 -> 226
                    49 -> 247
                    50 -> 79
                    51 -> 181
                    52 -> 128
                    53 -> 33
                    54 -> 139
                    55 -> 15
                    56 -> 95
                    57 -> 143
                    58 -> 83
                    59 -> 70
                    60 -> 86
                    61 -> 242
                    62 -> 149
                    63 -> 68
                    64 -> 147
                    65 -> 132
                    66 -> 254
                    67 -> 115
                    68 -> 87
                    69 -> 211
                    70 -> 180
                    71 -> 216
                    72 -> 231
                    73 -> 191
                    74 -> 76
                    75 -> 190
                    76 -> 78
                    77 -> 119
                    78 -> 48
                    79 -> 230
                    80 -> 159
                    81 -> 197
                    82 -> 18
                    83 -> 129
                    84 -> 253
                    85 -> 138
                    86 -> 120
                    87 -> 152
                    88 -> 238
                    89 -> 168
                    90 -> 97
                    91 -> 25
                    92 -> 26
                    93 -> 131
                    94 -> 75
                    95 -> 121
                    96 -> 100
                    97 -> 189
                    98 -> 44
                    99 -> 49
                    100 -> 161
                    101 -> 154
                    102 -> 145
                    103 -> 58
                    104 -> 54
                    105 -> 178
                    106 -> 46
                    107 -> 88
                    108 -> 112
                    109 -> 144
                    110 -> 111
                    111 -> 91
                    112 -> 5
                    113 -> 235
                    114 -> 255
                    115 -> 69
                    116 -> 200
                    117 -> 41
                    118 -> 12
                    119 -> 207
                    120 -> 126
                    121 -> 155
                    122 -> 71
                    123 -> 198
                    124 -> 228
                    125 -> 10
                    126 -> 195
                    127 -> 94
                    128 -> 59
                    129 -> 158
                    130 -> 74
                    131 -> 0
                    132 -> 250
                    133 -> 107
                    134 -> 43
                    135 -> 9
                    136 -> 160
                    137 -> 166
                    138 -> 170
                    139 -> 212
                    140 -> 50
                    141 -> 31
                    142 -> 122
                    143 -> 99
                    144 -> 240
                    145 -> 248
                    146 -> 243
                    147 -> 38
                    148 -> 73
                    149 -> 21
                    150 -> 63
                    151 -> 65
                    152 -> 222
                    153 -> 81
                    154 -> 125
                    155 -> 7
                    156 -> 236
                    157 -> 239
                    158 -> 217
                    159 -> 109
                    160 -> 113
                    161 -> 85
                    162 -> 47
                    163 -> 192
                    164 -> 187
                    165 -> 106
                    166 -> 53
                    167 -> 213
                    168 -> 1
                    169 -> 90
                    170 -> 146
                    171 -> 151
                    172 -> 183
                    173 -> 36
                    174 -> 66
                    175 -> 6
                    176 -> 14
                    177 -> 174
                    178 -> 137
                    179 -> 223
                    180 -> 123
                    181 -> 77
                    182 -> 2
                    183 -> 162
                    184 -> 237
                    185 -> 116
                    186 -> 142
                    187 -> 203
                    188 -> 72
                    189 -> 175
                    190 -> 17
                    191 -> 214
                    192 -> 156
                    193 -> 136
                    194 -> 135
                    195 -> 169
                    196 -> 225
                    197 -> 172
                    198 -> 37
                    199 -> 215
                    200 -> 134
                    201 -> 205
                    202 -> 219
                    203 -> 224
                    204 -> 35
                    205 -> 164
                    206 -> 92
                    207 -> 114
                    208 -> 245
                    209 -> 199
                    210 -> 196
                    211 -> 246
                    212 -> 39
                    213 -> 45
                    214 -> 42
                    215 -> 194
                    216 -> 52
                    217 -> 186
                    218 -> 40
                    219 -> 229
                    220 -> 61
                    221 -> 163
                    222 -> 67
                    223 -> 124
                    224 -> 3
                    225 -> 98
                    226 -> 167
                    227 -> 204
                    228 -> 101
                    229 -> 150
                    230 -> 51
                    231 -> 140
                    232 -> 108
                    233 -> 103
                    234 -> 27
                    235 -> 104
                    236 -> 130
                    237 -> 13
                    238 -> 57
                    239 -> 241
                    240 -> 232
                    241 -> 210
                    242 -> 141
                    243 -> 193
                    244 -> 56
                    245 -> 218
                    246 -> 184
                    247 -> 173
                    248 -> 11
                    249 -> 185
                    250 -> 82
                    251 -> 16
                    252 -> 234
                    253 -> 105
                    254 -> 102
                    else -> 20
                }
                // The two starting keys come from the low and the next byte of second xor seed,
                // each reduced by the offset and wrapped into 0..255, e.g. a byte of 10 with
                // offset 28 gives 10 - 28 + 256 = 238.
                val mixed = second xor seed
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys; after each character its key is
                // rotated right by 3 within 8 bits (1 becomes 32) and xored with the new
                // character, so characters must be resolved front to back.
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                // Interning lets every caller of a slot share one string instance.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }

    /**
     * Fixed false here, so undoRedoPerformed returns at its first check and
     * isUndoRedoBackendFirstInProgress returns false without asking the undo manager.
     */
    private fun isBackendFirstUndoSupported(): Boolean = false

    /**
     * Assumes the project's UndoManager is a BackendUndoManager; the cast throws otherwise.
     */
    private fun undoManager(): BackendUndoManager = UndoManager.getInstance(project) as BackendUndoManager

    /**
     * Lets the command callbacks ignore events raised while a backend-first undo or redo runs,
     * checked only when that mode is enabled.
     */
    private fun isUndoRedoBackendFirstInProgress(): Boolean {
        if (!isBackendFirstUndoSupported()) return false
        return undoManager().isUndoInProgress || undoManager().isRedoInProgress
    }
}
