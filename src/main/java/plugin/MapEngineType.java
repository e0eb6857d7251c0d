/*
 * Enumerates two map engine kinds by constant name.
 */
package plugin;

public enum MapEngineType {
    GAODE, BAIDU
}
