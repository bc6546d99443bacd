/*
 * Four ticket issuing states; every Java enum is already Serializable, so the interface adds
 * nothing.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.checkIssueTickets;

import java.io.Serializable;

public enum JsonIssueTicketsStatus implements Serializable {
    IN_PROGRESS,
    FAIL_ISSUED,
    OK,
    FAIL_SAVED
}
