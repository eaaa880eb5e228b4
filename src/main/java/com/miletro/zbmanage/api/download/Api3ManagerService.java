/*
 * Declares an empty service interface with no endpoints.
 */
package com.miletro.zbmanage.api.download;

public interface Api3ManagerService {
}
