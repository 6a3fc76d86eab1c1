/*
 * Empty marker interface that declares no methods.
 */
package app.network;

public interface ApiListener {
}
