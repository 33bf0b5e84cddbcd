/**
 * Holds a left and top position plus a count, which starts at zero.
 */
public class Cell {
   int left, top, count;
   
   public Cell(int left, int top) {
      this.left = left;
      this.top = top;
   }
}
