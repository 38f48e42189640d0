/*
 * Model contract with a single method, destroy, for callers to invoke.
 */
package me.obmebex.fastgo.base.mvp;

public interface IModel {
    void destroy();
}
