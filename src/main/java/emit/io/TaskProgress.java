/*
 * Callbacks through which a long read reports its message, current note and position between a
 * minimum and maximum, and can ask OK or Cancel.
 */
package emit.io;

/**
 * Beskriver fremdriften av hvor mye som er gjort ift. hvor mye som gjenstår. 
 */
public interface TaskProgress {
  public void setNote(String string);
  public void setMessage(String string);
  public void setValue(int a);
  public void increment();
  public void setVisible(boolean a);
  public int showOKCancel(String message);
  
  public void setMaximum(int max);
  public void setMinimum(int max);
}
