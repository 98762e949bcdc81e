package org.daltenia.ccaddons.diagram.undoredo;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.util.DiagramJaxb;
import org.daltenia.ccaddons.diagram.util.UndoRedoStack;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;

public class UndoRedoManager
{
  /**
   * At most this many chart states are kept for undo.
   */
  static final int MAX_STACK_SIZE = 30; 
  
  private UndoRedoStack<String> m_chartUndoRedoStack = new UndoRedoStack<>(MAX_STACK_SIZE);
  /**
   * -1 marks "nothing pushed yet"; a chart whose XML hash happens to be -1 would be skipped on its
   * first push.
   */
  private int lastChartHashCode = -1;
  
  public UndoRedoManager()
  {
  }
  
  public void clear()
  {
    m_chartUndoRedoStack = new UndoRedoStack<>(MAX_STACK_SIZE);
    // Resetting the hash ensures the next push is always stored after clearing.
    lastChartHashCode= -1;
  }
  
  //---------------------------------------------------------------------------------------------------------
  // push - push the current state of the chart to the top of the stack
  //---------------------------------------------------------------------------------------------------------
  public void push(Chart chart)
  {
    // Save application data into chart
    chart.writeApplicationData(); 
    
    // Create new xml with the modified chart
    String xml = DiagramJaxb.marshalObject(chart);

    // Create new hashcode from the new xml
    int newHashCode = xml.hashCode();
    
    // if new hashcode is different from old hashcode - push new xml onto the stack 
    if (lastChartHashCode != newHashCode) 
    {
      // Only changed XML is stored, so repeated pushes of an unchanged chart add no undo steps;
      // equal hashes of different XML would also be skipped.
      CLog.L.log(CLogConstants.LL_INF, "UndoRedoManager push - Push on stack. With new XML-hashcode=" + newHashCode);
      lastChartHashCode = newHashCode;
      m_chartUndoRedoStack.push(xml);
    }
    else 
    {
      CLog.L.log(CLogConstants.LL_INF, "UndoRedoManager push - NO push on stack. Same XML-hashcode=" + newHashCode);
    }
    
  }
  
  public boolean isUndoPossible()
  {
    return m_chartUndoRedoStack.canUndo();
  }

  public boolean isRedoPossible()
  {
    return m_chartUndoRedoStack.canRedo();
  }

  //---------------------------------------------------------------------------------------------------------
  // undo - go one step back in the undo/redo stack
  //---------------------------------------------------------------------------------------------------------
  public Chart undo()
  {
    // Callers should check isUndoPossible first; the result is a fresh Chart, not the caller's
    // instance.
    String xml = m_chartUndoRedoStack.undo();
    // The hash is taken from the new top of the stack so the next push of this same state is not
    // stored again.
    lastChartHashCode = m_chartUndoRedoStack.peek().hashCode();
    return (Chart)DiagramJaxb.unmarshalObject(xml, Chart.class);
  }

  //---------------------------------------------------------------------------------------------------------
  // redo - go one step forward in the redo/undo stack
  //---------------------------------------------------------------------------------------------------------
  public Chart redo()
  {
    // Callers should check isRedoPossible first; the hash is resynced like undo.
    String xml = m_chartUndoRedoStack.redo();
    lastChartHashCode = m_chartUndoRedoStack.peek().hashCode();
    return (Chart)DiagramJaxb.unmarshalObject(xml, Chart.class);
  }
  
}
