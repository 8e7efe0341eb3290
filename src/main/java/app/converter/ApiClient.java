package app.converter;

/**
 * 请求客户端，传给 {@link Converter.Factory} 的各个转换方法
 */
public class ApiClient {
}
