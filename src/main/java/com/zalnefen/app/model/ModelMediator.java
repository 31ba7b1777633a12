/*
 * Declares no methods; it serves only as a type in the model package.
 */
package com.zalnefen.app.model;

public interface ModelMediator {
  
}
