/*
 * Checked exception whose only content is the fixed message "task already add in pool".
 */
package com.miletro.zbmanage.api.download.exception;

public class TaskAlreadyAddInPoolException extends Exception {

  private static final String MESSAGE = "task already add in pool";

  public TaskAlreadyAddInPoolException() {
    super(MESSAGE);
  }

}
