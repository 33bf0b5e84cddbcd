public class Cell {
   int left, top, count;
   
   public Cell(int i, int j) {
      left = i;
      top = j;
   }
}
