/*
 * Serializable class with no fields or methods of its own.
 */
package pro.bacca.uralairlines.search;

import java.io.Serializable;

public class Placeholder implements Serializable {

}
