/*
 * Reports, each wrapped in a Result, whether something is available and an accompanying message.
 */
package app.core;

public interface StatusProvider {
    Result<Boolean> isAvailable();
    
    Result<String> getMessage();
}
