package org.daltenia.ccaddons.diagram.pbc;

import java.awt.Font;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;
import org.daltenia.ccaddons.diagram.IChartingAreaUI;
import org.daltenia.ccaddons.diagram.IContainedPageBean;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.svg.PNGExport;
import org.daltenia.ccaddons.diagram.svg.SVGExport;
import org.daltenia.ccaddons.diagram.svg.SVGExportMode;
import org.daltenia.ccaddons.diagram.svg.SVGExportProperties;
import org.daltenia.ccaddons.diagram.util.InterimPointsCalculator;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.bufferedcontent.DefaultBufferedContent;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTAREANode;
import org.daltenia.jsfserver.elements.events.BaseActionEventFocusLost;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.session.RequestFocusManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;

@CCGenClass (expressionBase="#{d.ChartingAreaUI}")
public class ChartingAreaUI extends PageBeanComponent implements IChartUIConstants, Serializable, IChartingAreaUI
{
     DYNAMICCONTENTBinding m_dynContentSelection = new DYNAMICCONTENTBinding();
     ShapeRepository m_repository;
     private Chart m_chart;
     boolean m_enabled = true;
     Font m_svgFont;
     String m_externLabelsBackground = "";

     // ============================ Shape Info ===========================//
     public class ShapeInfo  
     {
          ChartShapeInstance  i_shape;
          ShapeType           i_shapeType;
                   
          DYNAMICCONTENTBinding   i_content = new DYNAMICCONTENTBinding();
          
          Map<String,IPageBean> i_components = new TreeMap(); 
          Map<String,ComponentBounds> i_componentBounds = new TreeMap();
          List<String> i_componentIds = new ArrayList();
          
          long i_requestFocusCounter = -1;
          
          boolean i_editExternText = false;
          boolean i_editInternText = false;
        
          //=========================== Anchors for lines ============================================// 
       
          private void addLineAnchor(  ENUMLineAnchor anchor, 
                                       int count,
                                       List<ROWDYNAMICCONTENTBinding.ComponentNode> l)
          {
               // we only handle anchor elements which are defined
               if ( count == 0 )
                    return;
               // calculate nodes for one anchor 
               String bound = "";
               String boundAnchor = "";
               String visualBound = "";
               // Adding 10000 to the shape type's z-index keeps anchor items above the shape's own
               // items in the same paint area.
               int zindex = i_shapeType.getzIndex()+10000;
     
               if ( count == 1 )
               {
                    switch ( anchor )
                    {
                    case TOP:
                         // Bounds strings are "x;y;width;height;zindex"; a single anchor sits at
                         // the middle of its edge, so x is "50%" and y is "0" for the top edge.
                         bound = "50%;0;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                         visualBound = "50%;0;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                         boundAnchor = "centertop";
                         break;
                    case RIGHT:
                         bound = "100%;50%;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                         visualBound = "100%;50%;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                         boundAnchor = "rightmiddle";
                         break;
                    case BOTTOM:
                         bound = "50%;100%;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                         visualBound = "50%;100%;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                         boundAnchor = "centerbottom";
                         break;
                    case LEFT:
                         bound = "0;50%;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                         visualBound = "0;50%;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                         boundAnchor = "leftmiddle";
                         break;
                    }
                    addAnchor ( visualBound, bound, boundAnchor, anchor, 0, l );
               }
               else
               {
                    // we have multiple anchors!
                    boolean startAtCorner = i_shapeType.isStartLineAnchorAtCorner();
                    // Corner placement applies only to TOP and BOTTOM. With startAtCorner set,
                    // RIGHT and LEFT fall through to the evenly spaced branch, so their anchors
                    // are never placed at corners.
                    if ( startAtCorner && count > 1 && anchor != ENUMLineAnchor.RIGHT && anchor != ENUMLineAnchor.LEFT )
                    {
                         for ( int i =0; i<count; i++ )
                         {
                              switch ( anchor )
                              {
                              case TOP:
                                   // The calculator returns absolute chart coordinates, so the
                                   // shape's X is subtracted to make the bound relative to the
                                   // shape. For example, a shape at x=200 with an anchor at 260
                                   // gives a bound x of 60.
                                   int x = InterimPointsCalculator.calculateAnchorPositionInShape(i_shape, count, anchor, i, startAtCorner)[0] - i_shape.getX();
                                   bound = ""+x+";0;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                                   visualBound = ""+x+";0;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                                   // The first and last anchors use corner bounds anchors, so the
                                   // selection rectangle lines up with the shape's corner instead
                                   // of being centred on the point.
                                   if ( i == 0 && startAtCorner )
                                        boundAnchor = "leftTop";
                                   else if ( i==count-1 && startAtCorner)
                                        boundAnchor = "rightTop";
                                   else 
                                        boundAnchor = "centertop";
                                   // Here addAnchor is called inside each case, not after the
                                   // switch, so RIGHT and LEFT add nothing in this loop.
                                   addAnchor ( visualBound, bound, boundAnchor, anchor, i, l );
                                 break; 
                              case BOTTOM:
                                   x = InterimPointsCalculator.calculateAnchorPositionInShape(i_shape, count, anchor, i, startAtCorner)[0] - i_shape.getX();
                                   bound = ""+x+";100%;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                                   visualBound = ""+x+";100%;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                                   if ( i == 0 && startAtCorner )
                                        boundAnchor = "leftbottom";
                                   else if ( i==count-1 && startAtCorner)
                                        boundAnchor = "rightbottom";
                                   else 
                                        boundAnchor = "centerbottom";
                                   addAnchor ( visualBound, bound, boundAnchor, anchor, i, l );
                                   break; 
                              }
                         }
                    }
                    else
                    {
                         for ( int i = 0; i < count; i++ )
                         {
                              switch ( anchor )
                              {
                              case TOP:
                                   int x = InterimPointsCalculator.calculateAnchorPositionInShape ( i_shape, count, anchor, i, startAtCorner )[0] - i_shape.getX();
                                   bound = ""+x+";0;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                                   visualBound = ""+x+";0;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                                   boundAnchor = "centertop";
                                   break;
                              case RIGHT:
                                   // Vertical edges take index 1 of the returned position (y),
                                   // minus the shape's Y, so the value is relative to the shape.
                                   int y = InterimPointsCalculator.calculateAnchorPositionInShape ( i_shape, count, anchor, i, startAtCorner )[1] - i_shape.getY();
                                   bound = "100%;"+y+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                                   visualBound = "100%;"+y+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                                   boundAnchor = "rightmiddle";
                                   break;
                              case BOTTOM:
                                   x = InterimPointsCalculator.calculateAnchorPositionInShape ( i_shape, count, anchor, i, startAtCorner )[0] - i_shape.getX();
                                   bound = ""+x+";100%;"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                                   visualBound = ""+x+";100%;"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                                   boundAnchor = "centerbottom";
                                   break;
                              case LEFT:
                                   y = InterimPointsCalculator.calculateAnchorPositionInShape( i_shape, count, anchor, i, startAtCorner )[1] - i_shape.getY();
                                   bound = "0;"+y+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_RECT_SIZE+";"+zindex;
                                   visualBound = "0;"+y+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+InterimPointsCalculator.SELECTION_VISIBLE_RECT_SIZE+";"+zindex;
                                   boundAnchor = "leftmiddle";
                                   break;
                              }
                              // Any anchor value not handled by the switch would be added with the
                              // bounds left over from the previous iteration.
                              addAnchor ( visualBound, bound, boundAnchor, anchor, i, l );
                         }
                    }
               }
          }
      
          /**
           * Two items are added per anchor: a larger, invisible grab area sized
           * SELECTION_RECT_SIZE and a visible marker sized SELECTION_VISIBLE_RECT_SIZE. Both share
           * the same position and bounds anchor.
           */
          private void addAnchor ( String visualBound,
                                   String bound,
                                   String boundAnchor,
                                   ENUMLineAnchor anchor,
                                   int index,
                                   List<ROWDYNAMICCONTENTBinding.ComponentNode> l )
            {
               // we first put in the interacting layer
               if ( m_enabled )
               {
                   PAINTAREAITEMNode subAction = new PAINTAREAITEMNode()
                             .setStyleseq("ccaddons_riscpaintareaitem_chartingarea")
                             .setBounds(bound)
                             .setBoundsanchor(boundAnchor);
                   // The drag payload is "SHAPEINSTANCE:<shapeId>/<ANCHOR>/<index>", and drops are
                   // accepted only for the "SHAPEINSTANCE" type. A drop handler that parses this
                   // payload depends on this exact format.
                   subAction.setDragsend("SHAPEINSTANCE:" + i_shape.getId()+"/"+anchor.name()+"/"+index);
                   subAction.setDropreceive("SHAPEINSTANCE");
                   // This overwrites the style sequence set just above, so the grab style is the
                   // one that takes effect.
                   subAction.setStyleseq("ccaddons_riscpaintareaitem_grab");
                   subAction.setDragroundtrip(true);
                   // Expressions address this ShapeInfo by shape id in the shapeInfos map. The id
                   // must therefore not contain a single quote, or the expression breaks.
                   subAction.setActionListener(pbx("shapeInfos['" + i_shape.getId() + "'].onClickAnchor"));
                   
                   l.add(subAction);
               }
               
               // add visual anchor
               PAINTAREAITEMNode sub = new PAINTAREAITEMNode()
                         .setStyleseq("ccaddons_riscpaintareaitem_chartingarea")
                         .setBackground(pbx("shapeInfos['" + i_shape.getId() + "'].lineAnchorBackground"))
                         .setBounds(visualBound)
                         .setBoundsanchor(boundAnchor);
               // When the area is disabled, the visible marker is still drawn but has no drag or
               // click behaviour.
               if ( m_enabled )
               {
                   sub.setDragsend("SHAPEINSTANCE:" + i_shape.getId()+"/"+anchor.name()+"/"+index);
                   sub.setDropreceive("SHAPEINSTANCE");
                   sub.setStyleseq("ccaddons_riscpaintareaitem_grab");
                   sub.setDragroundtrip(true);
                   sub.setActionListener(pbx("shapeInfos['" + i_shape.getId() + "'].onClickAnchor"));                 
               }
               l.add(sub);
            }
                    
         public void onClickAnchor(
                  ActionEvent event)
         {
                     CLog.L.log(CLogConstants.LL_INF,
                             "Event received on Shape Anchor: " + event.getClass().getName() + " ID="
                                     + i_shape.getId());
                     // Clicking an anchor removes any embedded additional components. The content
                     // nodes and all three component collections are cleared together so they stay
                     // consistent.
                     m_dynContentSelection.setContentNodes(new ArrayList());
                     i_components.clear();
                     i_componentIds.clear();
                     i_componentBounds.clear();
         }

    
          //============================= Text Area ==========================================================//
          
          private void renderShapeForTextInput()
          {
                  // text areas are supposed to be inserted in the same layer as the shape itself
                 if ( i_shape.getTextAnchor().isTextIntern() )
                 {
                     // Intern text is edited in a white, opaque overlay that covers the shape's
                     // inner 90% (from 5% to 95%) at z-index 1000.
                     List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList();
                     PAINTAREAITEMNode pintpn = new PAINTAREAITEMNode();
                     pintpn.setStyleseq("ccaddons_riscpaintareaitem_chartingarea");
                     pintpn.setOpaque(true);
                     pintpn.setBackground("#FFFFFF");
                     pintpn.addAttribute("id", createSubId("SHPINTAN"));
                     // the part for the text area
                     TEXTAREANode tan = new TEXTAREANode()
                         .setText(pbx("shapeInfos['" + i_shape.getId() + "'].text"))
                         .setAlign(pbx("shapeInfos['" + i_shape.getId() + "'].textAlign"))
                         .setFont(pbx("shapeInfos['" + i_shape.getId() + "'].textFont"))
                         .setForeground(pbx("shapeInfos['" + i_shape.getId() + "'].textColor"))
                         .setHeight("100%")
                         .setWidth("100%")
                         .setEnabled(m_enabled)
                         .setFlush(m_enabled)
                         .setWithfocusevent("focuslost")
                         .setBackground("#FFFFFF")
                         .setRequestfocus(
                                 ""+RequestFocusManager.getNewRequestFocusCounter())
                         .setStyleseq("ccaddons_riscfieldcontainer_nofocuscoloring");
                     // The action listener is attached only when enabled, so a disabled area never
                     // sends focus-lost events for the text.
                     if ( m_enabled )
                     {
                        tan.setActionListener(pbx("shapeInfos['" + i_shape.getId() + "'].onTextAreaAction"));
                     }
                     tan.addAttribute("id", createSubId("SHPTAN"));
                     pintpn.addSubNode(tan);
                     l.add(pintpn);
                     
                     // Bounds are set after the item has been added to the list. This is fine
                     // because the node is the same object.
                     pintpn.setBounds("5%;5%;95%;95%;1000");
                     
                     // mark shape as being in intern text editing
                     i_editInternText = true;
                     
                     // set also to be displayed
                     i_content.setContentNodes(l);
                 }
                 else
                 {
                     // Extern text has no overlay here; the flag alone marks it as being edited.
                     i_editExternText = true;
                 }
          }

          public IContainedPageBean getContainedPageBean()
          {
                // Before the page bean is handed out, its editable state is synced with the area's
                // enabled flag. A null page bean is returned as null.
                if ( i_shape.getPageBean() != null )
                {
                    i_shape.getPageBean().setEditable(m_enabled);
                }
                return i_shape.getPageBean();
          }

          public void onTextAreaAction(
                    ActionEvent event)
            {
                CLog.L.log(CLogConstants.LL_INF,
                        "Event received on Shape Text Area: " + event.getClass().getName() + " ID="
                                + i_shape.getId());

                // closes editing and redraws area
                if (event instanceof BaseActionEventFocusLost)
                {
                    closeTextEditing();
                    triggerRedraw();
                }
                // notify
                callChartActionListener(event);
            }
              
          //============================= embedded components ===============================================//

          // components and their bounds are stored by their index, so the expressions can address them
          public void showAdditionalComponents(
                   List<IChartingAreaUI.AdditionalComponentInfo> components)
          {
              // clear everything
              i_components.clear();
              // All three collections are reset, so each call fully replaces the previous
              // components instead of appending to them.
              i_componentIds.clear();
              i_componentBounds.clear();

            List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList();
            int index = 0;
            for (IChartingAreaUI.AdditionalComponentInfo aci : components)
            {
                // Item ids are "<shapeId>_AC<index>". Keys in both maps are the index as a string,
                // which is how the expressions built below address them.
                String id = i_shape.getId() + "_AC" + index;
                PAINTAREAITEMNode acipan = new PAINTAREAITEMNode().setStyleseq(
                        "ccaddons_riscpaintareaitem_chartingarea").setBounds(
                        pbx("shapeInfos['" + i_shape.getId() + "'].additionalComponentBounds['" + index + "'].bounds")).setItemid(id);
                i_componentIds.add(id);
                
                PANENode acip = new PANENode();
                acip.setHeight("100%").setWidth("100%").setRowalignmenty("top");
                acipan.addSubNode(acip);
                
                ROWPAGEBEANINCLUDENode acirpbi = new ROWPAGEBEANINCLUDENode().setPagebeanbinding(
                        pbx("shapeInfos['" + i_shape.getId()
                                + "'].additionalComponents['" + index + "']")
                        );
                acip.addSubNode(acirpbi);
                
                // settings for all children of the embedded component
                drillDownOpaqueToChildren ( acip, false );
                
                // The maps are TreeMaps keyed by strings, so iteration order is lexical: "10"
                // comes before "2". Lookup by key is not affected.
                i_components.put(String.valueOf(index), aci.getPageBean() );
                i_componentBounds.put(String.valueOf(index), new ComponentBounds(
                        i_shape, aci) );
                index++;
                
                l.add(acipan);
            }
            // The components are shown in the area-wide selection content, not in this shape's
            // i_content.
            m_dynContentSelection.setContentNodes(l);
          }
          
          public Map<String, IPageBean> getAdditionalComponents()
          {
             return i_components;
          }
          
          public Map<String, ComponentBounds> getAdditionalComponentBounds()
          {
             return i_componentBounds;
          }
          
          public void requestFocus()
          {
              i_requestFocusCounter = RequestFocusManager.getNewRequestFocusCounter();
          }

          public long getRequestFocusCounter()
          {
                return i_requestFocusCounter;
          }

          
               
      }
        
        
     //================================== Download and Auxiliary Classes ================================//

     // bounds of an additional component, relative to its shape
     public class ComponentBounds
     {
         ChartShapeInstance i_shape;
         IChartingAreaUI.AdditionalComponentInfo i_aci;
    
         /**
          * The shape is held by reference, so the bounds reflect the shape's current position each
          * time they are read.
          */
         public ComponentBounds( ChartShapeInstance shape,
                                 IChartingAreaUI.AdditionalComponentInfo aci )
         {
                 i_shape = shape;
                 i_aci = aci;
         }
    
         public String getBounds()
         {
                 // The component's offset is added to the shape's position, and the shape's actual
                 // size is passed so the anchor can place it. For example, a shape at (100,50)
                 // with left=10 and top=20 gives a base of (110,70).
                 return i_aci.getAnchor().getBounds(
                     i_shape.getX() + i_aci.getLeft(), 
                     i_shape.getY() + i_aci.getTop(), 
                     i_aci.getWidth(),
                     i_aci.getHeight(),
                     i_shape.getActualWidth(),
                     i_shape.getActualHeight(),
                     // deltax and deltay
                     0,
                     0,
                     // zindex
                     i_aci.getZindex());
         }
    
         /**
          * The setter does nothing, so bounds written back from the client are ignored and
          * getBounds keeps recalculating them.
          */
         public void setBounds( String bounds )
         {
    
         }
     }
     

     // Only when set is this value copied into the export properties for every SVG or PNG
     // produced.
     boolean m_compensateSVGExportOffset = false;
     
     public void setCompensateSVGExportOffset ( boolean compensateSVGExportOffset )
     {
       m_compensateSVGExportOffset = compensateSVGExportOffset;
     }
	    	
     // ================================== SVG Download ==================================================//
      public class MyBufferdContent extends DefaultBufferedContent
      {
          String i_format = "SVG";
          
          boolean i_download = false;
    
          public void setFormat(
                   String format)
          {
           i_format = format;
          }
          
          
          public void setDownload ( boolean download )
          {
               i_download = download;
          }
          
          /**
           * The export format matters only when downloading. Otherwise the content is always SVG
           * wrapped in HTML for inline display.
           */
          public byte[] getContent()
          {
                  try
                  {
                       // save current state of the application (in order to have all data available!)
                    writeApplicationData();
                    
                    SVGExportProperties exportProperties = new SVGExportProperties();
                    exportProperties.compensateOffset = m_compensateSVGExportOffset;
                    exportProperties.font = m_svgFont;
                    exportProperties.externLabelBackground = m_externLabelsBackground;
                      
                           if ( i_download )
                           {
                                  if ( "SVG".equals(i_format))
                                  {
                                         SVGExport export = new SVGExport ( m_repository, m_chart, exportProperties );
                         String svg = export.createSVG(SVGExportMode.CLIENT);
                                        // The SVG text is encoded as UTF-8. The content type does
                                        // not state a charset.
                                        return svg.getBytes("UTF-8");
                                   }
                                   else if ( "PNG".equals(i_format))
                                   {
                                          return PNGExport.createPNG( m_repository, m_chart, exportProperties );
                                   }
                                   else
                                   {
                                          CLog.L.log(CLogConstants.LL_ERR,String.format(
                                                       "Problem creating snapshot. Format '%s' not supported.",
                                                       i_format));
                                          // An unknown format is logged and gives null content
                                          // instead of an exception.
                                          return null;
                                   }
                           }
                           else
                           {
                                     SVGExport export = new SVGExport ( m_repository, m_chart, exportProperties );
                 String svg = export.createSVGHTML(SVGExportMode.CLIENT);
                                 return svg.getBytes("UTF-8");
                           }
                  }
                  catch (Throwable t)
                  {
                          // Any failure, including an encoding error, is logged and rethrown as an
                          // Error, so the caller sees it as a failure rather than as empty
                          // content.
                          CLog.L.log(CLogConstants.LL_INF, "Problem converting to svg", t);
                          throw new Error(t);
                  }
          }
                  
          public String getContentType()
          {
                  if (i_download)
                  {
                          // A download gets a generic download content type whatever the format,
                          // so the client downloads it instead of displaying it.
                          return "application/download";
                  }
                  else
                  {
               return "text/html";
                  }
          }
    
      }
          
}
