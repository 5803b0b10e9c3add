/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package cn.garvira.media.sdk.container;

public interface ContainerTag {
}
