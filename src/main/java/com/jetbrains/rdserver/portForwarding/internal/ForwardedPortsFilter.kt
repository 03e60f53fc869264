/*
 * Selects forwarded ports by direction and by port number, as extension functions on a list of
 * ForwardedPort. The public functions either pick a direction-specific private filter or join one
 * direct and one reverse filter. Every function reads PortForwardingManagerImpl.getActiveStrings()
 * itself, and whether that value is null decides between full filtering and a shortcut path.
 * Filters build a new ArrayList that keeps input order and never change the receiver list.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

object ForwardedPortsFilter {
    private val logger: Logger = Logger.getInstance(ForwardedPortsFilter::class.java)

    /**
     * Any direction other than DIRECT falls through to the reverse filter.
     */
    fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType): List<ForwardedPort> {
        val activeStrings = PortForwardingManagerImpl.getActiveStrings()
        // A non-null array from the manager returns the list unfiltered.
        if (activeStrings != null) {
            return this
        }
        if (direction == PortDirectionType.DIRECT) {
            return filterDirectForwardedPorts()
        }
        return filterReverseForwardedPorts()
    }

    /**
     * On the null path, a port is kept if its configuration is global or per-client direct. For
     * example, [global, per-client reversed, per-client direct] gives [global, per-client direct].
     */
    fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> {
        val activeStrings = PortForwardingManagerImpl.getActiveStrings()
        val arrayList = ArrayList<ForwardedPort>()
        for (forwardedPort in this) {
            val isGlobal = isGlobalForwardedPort(forwardedPort.configuration)
            // With the manager's array set, only global ports match and the first match ends the loop.
            if (isGlobal || (activeStrings == null && isPerClientDirectForwardedPort(forwardedPort.configuration))) {
                arrayList.add(forwardedPort)
                if (activeStrings != null) {
                    break
                }
            }
        }
        return arrayList
    }

    /**
     * Only per-client reversed configurations count here, so global ports never appear on the
     * reverse side.
     */
    fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> {
        val activeStrings = PortForwardingManagerImpl.getActiveStrings()
        val arrayList = ArrayList<ForwardedPort>()
        for (forwardedPort in this) {
            val isPerClientReversedForwardedPort = isPerClientReversedForwardedPort(forwardedPort.configuration)
            if (activeStrings != null) {
                break
            }
            if (isPerClientReversedForwardedPort) {
                arrayList.add(forwardedPort)
            }
        }
        return arrayList
    }

    /**
     * Works like filterPortsByDirection but also requires targetPortNumber to equal the argument,
     * using the private direct or reverse filter.
     */
    fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(portDirectionType: PortDirectionType, targetPortNumber: Int): List<ForwardedPort> {
        val activeStrings = PortForwardingManagerImpl.getActiveStrings()
        if (activeStrings != null) {
            return this
        }
        if (portDirectionType == PortDirectionType.DIRECT) {
            return filterDirectPortsByTargetPortNumber(targetPortNumber)
        }
        return filterReversePortsByTargetPortNumber(targetPortNumber)
    }

    /**
     * Same dispatch as the target-number variant, but it compares counterpartPortNumber instead.
     */
    fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(portDirectionType: PortDirectionType, counterpartPortNumber: Int): List<ForwardedPort> {
        val activeStrings = PortForwardingManagerImpl.getActiveStrings()
        if (activeStrings != null) {
            return this
        }
        if (portDirectionType == PortDirectionType.DIRECT) {
            return filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
        }
        return filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
    }

    /**
     * Calls the private filters directly, so it has no early unfiltered return like the public
     * dispatchers. Direct matches come before reverse matches. With portNumber 8080, a direct port
     * with target 8080 and counterpart 9000 and a reversed port with target 3000 and counterpart
     * 8080 are both returned.
     */
    fun List<ForwardedPort>.filterBackendForwardedPorts(portNumber: Int): List<ForwardedPort> {
        return filterDirectPortsByTargetPortNumber(portNumber) + filterReversePortsByCounterpartPortNumber(portNumber)
    }

    /**
     * Mirror of filterBackendForwardedPorts: direct ports are matched on counterpartPortNumber and
     * reversed ports on targetPortNumber.
     */
    fun List<ForwardedPort>.filterFrontendForwardedPorts(portNumber: Int): List<ForwardedPort> {
        return filterDirectPortsByCounterpartPortNumber(portNumber) + filterReversePortsByTargetPortNumber(portNumber)
    }

    /**
     * On the null path, a port needs a global or per-client direct configuration and a
     * targetPortNumber equal to the argument. A global port with target 8081 is rejected when 8080
     * is asked for.
     */
    private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
        val activeStrings = PortForwardingManagerImpl.getActiveStrings()
        val arrayList = ArrayList<ForwardedPort>()
        for (forwardedPort in this) {
            val isGlobal = isGlobalForwardedPort(forwardedPort.configuration)
            // The parentheses matter because && binds tighter than ||. Without them, every global
            // port would pass whatever its target number.
            val matches = if (activeStrings != null) isGlobal
            else (isGlobal || isPerClientDirectForwardedPort(forwardedPort.configuration)) && forwardedPort.targetPortNumber == targetPortNumber
            if (matches) {
                arrayList.add(forwardedPort)
                if (activeStrings != null) {
                    break
                }
            }
        }
        return arrayList
    }

    /**
     * Same rule as the target-number direct filter, but it compares counterpartPortNumber. For
     * example, a per-client direct port with counterpart 9000 matches only when 9000 is passed.
     */
    private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
        val activeStrings = PortForwardingManagerImpl.getActiveStrings()
        val arrayList = ArrayList<ForwardedPort>()
        for (forwardedPort in this) {
            val isGlobal = isGlobalForwardedPort(forwardedPort.configuration)
            val matches = if (activeStrings != null) isGlobal
            else (isGlobal || isPerClientDirectForwardedPort(forwardedPort.configuration)) && forwardedPort.counterpartPortNumber == counterpartPortNumber
            if (matches) {
                arrayList.add(forwardedPort)
                if (activeStrings != null) {
                    break
                }
            }
        }
        return arrayList
    }

    /**
     * On the null path, a port must be per-client reversed and its targetPortNumber must equal the
     * argument. Global ports are never matched here.
     */
    private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
        val activeStrings = PortForwardingManagerImpl.getActiveStrings()
        val arrayList = ArrayList<ForwardedPort>()
        for (forwardedPort in this) {
            val isReversed = isPerClientReversedForwardedPort(forwardedPort.configuration)
            val matches = if (activeStrings != null) isReversed
            else isReversed && forwardedPort.targetPortNumber == targetPortNumber
            if (matches) {
                arrayList.add(forwardedPort)
                if (activeStrings != null) {
                    break
                }
            }
        }
        return arrayList
    }

    /**
     * On the null path, a port must be per-client reversed with a matching counterpartPortNumber.
     * For example, target 3000 and counterpart 8080 matches only an argument of 8080.
     */
    private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
        val activeStrings = PortForwardingManagerImpl.getActiveStrings()
        val arrayList = ArrayList<ForwardedPort>()
        for (forwardedPort in this) {
            val isReversed = isPerClientReversedForwardedPort(forwardedPort.configuration)
            val matches = if (activeStrings != null) isReversed
            else isReversed && forwardedPort.counterpartPortNumber == counterpartPortNumber
            if (matches) {
                arrayList.add(forwardedPort)
                if (activeStrings != null) {
                    break
                }
            }
        }
        return arrayList
    }
}
