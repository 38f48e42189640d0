// Stand-in for Luban (top.zibin.luban): which paths to compress (stubs/, not the real library).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
