package me.obmebex.fastgo.integration;

/**
 * Gives the models their Retrofit services.
 */
public interface IRepositoryManager {
    <T> T obtainRetrofitService(Class<T> service);
}
