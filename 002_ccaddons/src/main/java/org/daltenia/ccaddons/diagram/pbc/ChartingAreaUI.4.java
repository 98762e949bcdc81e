package org.daltenia.ccaddons.diagram.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;
import org.daltenia.ccaddons.diagram.ENUMSizingDirection;
import org.daltenia.ccaddons.diagram.IChartingAreaUI;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.ICCComponentProperties;
import org.daltenia.jsfserver.elements.componentnodes.DRAWAREANode;
import org.daltenia.jsfserver.elements.componentnodes.DYNAMICCONTENTNode;
import org.daltenia.jsfserver.elements.componentnodes.IMAGENode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREANode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTAREANode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTPANENode;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.session.RequestFocusManager;

@CCGenClass(expressionBase = "#{d.ChartingAreaUI}")
public class ChartingAreaUI extends PageBeanComponent implements IChartUIConstants, Serializable, IChartingAreaUI {

    boolean m_enabled = true;

    public class ShapeInfo {

        // facts for the shape which are individual to the shape
        ChartShapeInstance i_shape;

        // static data of the shape produced by the shapetype
        ShapeType i_shapeType;

        // dynamically added components of the shape
        DYNAMICCONTENTBinding i_content = new DYNAMICCONTENTBinding();
        /**
         * The three collections below describe the same dynamic components and are cleared
         * together.
         */
        Map<String, IPageBean> i_components = new TreeMap<String, IPageBean>();
        Map<String, ComponentBounds> i_componentBounds = new TreeMap<String, ComponentBounds>();
        List<String> i_componentIds = new ArrayList<String>();

        // selection and editing
        boolean i_paintAreaItemSelected = false;

        // bounds of the shape as of the last rendering
        String i_newBounds;

        // flags for controlling the editing of the texts inside and outside the shape
        boolean i_editExternText = false;
        boolean i_editInternText = false;

        /**
         * Builds the paint-area nodes for one shape. The main item always comes first; when the
         * shape type is directly labeled, a second item follows that holds the external text.
         * Every dynamic value is bound by expression to shapeInfos keyed by the shape id.
         */
        private List<PAINTAREAITEMNode> renderShape() {
            // prepare the result
            List<PAINTAREAITEMNode> result = new ArrayList<PAINTAREAITEMNode>();

            // the main paint-area-item
            PAINTAREAITEMNode pin = new PAINTAREAITEMNode();
            result.add(pin);
            // Only this main item comes from the shape type's static values. Its position, border,
            // selection and line links are bound to this shape's entry, so they update without a
            // rebuild.
            pin.setStyleseq("ccaddons_riscpaintareaitem_chartingarea")
                    .setBounds(pbx("shapeInfos['" + i_shape.getId() + "'].bounds")).setBorder(pbx("shapeInfos['" + i_shape.getId() + "'].border"))
                    .setBackground(i_shapeType.getBackgroundColor()).setResizingoverrideminimumsize(i_shapeType.getSizingOverrideMinimumSize())
                    .setMovingenabled(pbx("shapeInfos['" + i_shape.getId() + "'].movingEnabled")).setMovingwithcrosshair(true)
                    .setResizingwithcrosshair(true).setFlush(m_enabled).setActionListener(pbx("shapeInfos['" + i_shape.getId() + "'].onAction"))
                    .setSelected(pbx("shapeInfos['" + i_shape.getId() + "'].paintAreaItemSelected")).setMovetofrontonmouseover(false)
                    .setLineidsending(pbx("shapeInfos['" + i_shape.getId() + "'].lineIdsEnding"))
                    .setLineidsstarting(pbx("shapeInfos['" + i_shape.getId() + "'].lineIdsStarting")).setWithexplicitmoveresizeevents(true)
                    .setItemid(i_shape.getId());
            // Focus is requested through a counter. Each new value from the counter getter
            // triggers a fresh focus request on the client.
            pin.addAttribute("requestfocus", pbx("shapeInfos['" + i_shape.getId() + "'].requestFocusCounter"));

            // Resizing, focus and drop receiving are switched on only when the charting area is
            // enabled. When it is disabled, the item can still move and be selected through its
            // bindings.
            if (m_enabled) {
                pin.setResizingenabled(pbx("shapeInfos['" + i_shape.getId() + "'].resizingEnabled"));

                pin.addAttribute("focusable", "true");

                pin.setDropreceive(pbx("shapeInfos['" + i_shape.getId() + "'].dropReceive"));
            }
            if (i_shapeType.isManagingSubShapes()) {
                // A shape that manages sub shapes is made non-opaque, so that the sub shapes
                // behind it stay visible.
                pin.addAttribute(ICCComponentProperties.ATT_opaque, "false");
            }

            // Sub-ids combine a fixed prefix with the shape id, so every component of one shape
            // gets an id that is distinct from the same component of another shape.
            pin.addAttribute("id", createSubId("SH"));

            // A null or DEFAULT direction leaves the component's own resizing direction in place.
            if (i_shapeType.getSizingDirection() != null && i_shapeType.getSizingDirection() != ENUMSizingDirection.DEFAULT) {
                pin.setResizingdirection(i_shapeType.getSizingDirection().getCCDirection());
            }

            pin.setConnecteditemids(pbx("shapeInfos['" + i_shape.getId() + "'].connectedIds"));

            if (i_shapeType.isDirectlySelectable()) {
                pin.setInvokeevent("click");
                pin.setSelectionenabled("true");
                if (i_shapeType.isSelectionOnlyOnBorder()) {
                    // This replaces the style sequence set above, so selecting only on the border
                    // also drops the usual item style.
                    pin.setStyleseq("ccaddons_riscpane_nocontentcoloring");
                }
            }

            // pan
            PAINTAREANode pan = new PAINTAREANode();
            pan.addAttribute("id", createSubId("PAN"));
            pan.setStyleseq("ccaddons_riscpaintarea_chartingarea");
            pan.setWithrangeselection(false);
            pin.addSubNode(pan);

            // show background image
            if (Utils.isNotEmptyOrNull(getBackgroundImage())) {
                // painda
                PAINTAREAITEMNode painda = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea").setMovingenabled(false)
                        .setBounds("0;0;100%;100%;1");
                painda.addAttribute("id", createSubId("PAINDA"));
                pan.addSubNode(painda);

                // background image
                IMAGENode in = new IMAGENode().setImage(pbx("shapeInfos['" + i_shape.getId() + "'].backgroundImage")).setHeight("100%")
                        .setWidth("100%").setKeepratio(false);
                in.addAttribute("id", createSubId("PAINDAIN"));
                painda.addSubNode(in);
            }

            // some optional draw area
            if (Utils.isNotEmptyOrNull(getDrawCommands())) {
                PAINTAREAITEMNode pinda = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea").setMovingenabled(false)
                        .setBounds("0;0;100%;100%;2");
                pinda.addAttribute("id", createSubId("SHPI"));
                pan.addSubNode(pinda);
                DRAWAREANode da = new DRAWAREANode().setDrawcommands(pbx("shapeInfos['" + i_shape.getId() + "'].drawCommands"));
                da.addAttribute("id", createSubId("SHDA"));
                pinda.addSubNode(da);
            }

            // label directly in shape
            if (i_shapeType.isDirectlyLabeled()) {
                PAINTAREAITEMNode pintpn = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea").setMovingenabled(false)
                        .setBounds(pbx("shapeInfos['" + i_shape.getId() + "'].textBounds")).setRendered(pbx("shapeInfos['" + i_shape.getId() + "'].textIntern"));
                pintpn.addAttribute("id", createSubId("SHPINTPN"));
                pan.addSubNode(pintpn);
                TEXTPANENode tpn = new TEXTPANENode().setAlign(pbx("shapeInfos['" + i_shape.getId() + "'].textAlign"))
                        .setValign(pbx("shapeInfos['" + i_shape.getId() + "'].textValign")).setText(pbx("shapeInfos['" + i_shape.getId() + "'].textForDisplay"))
                        .setFont(pbx("shapeInfos['" + i_shape.getId() + "'].textFont")).setForeground(pbx("shapeInfos['" + i_shape.getId() + "'].textColor"))
                        .setHeight("100%").setWidth("100%");
                tpn.addAttribute("id", createSubId("SHPTPN"));
                pintpn.addSubNode(tpn);

                // label outside shape
                PAINTAREAITEMNode textpin = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea")
                        .setBounds(pbx("shapeInfos['" + i_shape.getId() + "'].textBounds"))
                        .setBoundsanchor(pbx("shapeInfos['" + i_shape.getId() + "'].textBoundsanchor"))
                        .setMovingenabled(pbx("shapeInfos['" + i_shape.getId() + "'].movingEnabled")).setFlush(m_enabled)
                        .setItemid(i_shape.getId() + "_EXTEXT").setResizingenabled(m_enabled)
                        .setResizingoverrideminimumsize(false).setRendered(pbx("shapeInfos['" + i_shape.getId() + "'].textExternFilled"));
                if (m_enabled) {
                    textpin.setActionListener(pbx("shapeInfos['" + i_shape.getId() + "'].onTextAction")).setInvokeevent("click");
                }
                textpin.addAttribute("id", createSubId("TEXTPIN"));
                TEXTPANENode tpn1 = new TEXTPANENode().setAlign(pbx("shapeInfos['" + i_shape.getId() + "'].textAlign"))
                        .setValign(pbx("shapeInfos['" + i_shape.getId() + "'].textValign")).setText(pbx("shapeInfos['" + i_shape.getId() + "'].textForDisplay"))
                        .setFont(pbx("shapeInfos['" + i_shape.getId() + "'].textFont")).setForeground(pbx("shapeInfos['" + i_shape.getId() + "'].textColor"))
                        .setBackground(pbx("shapeInfos['" + i_shape.getId() + "'].textPaneBackground")).setWidth("100%")
                        .setRendered(pbx("shapeInfos['" + i_shape.getId() + "'].showExternText"));
                // HTML content type is chosen only when a text background is set. The background
                // itself is still bound for every shape.
                if (Utils.isNotEmptyOrNull(getTextBackground())) {
                    tpn1.setContenttype("text/html");
                }
                tpn1.addAttribute("id", createSubId("SHPTPN"));
                textpin.addSubNode(tpn1);

                // The text area replaces the display pane while the external text is being edited.
                // showExternText and editExternText are always opposites.
                TEXTAREANode tan = new TEXTAREANode().setText(pbx("shapeInfos['" + i_shape.getId() + "'].text")).setAlign(pbx("shapeInfos['" + i_shape.getId() + "'].textAlign"))
                        .setFont(pbx("shapeInfos['" + i_shape.getId() + "'].textFont")).setForeground(pbx("shapeInfos['" + i_shape.getId() + "'].textColor"))
                        .setHeight("100%").setWidth("100%").setEnabled(m_enabled).setFlush(m_enabled)
                        .setRequestfocus(pbx("shapeInfos['" + i_shape.getId() + "'].externTextEditFocusCounter"))
                        .setRendered(pbx("shapeInfos['" + i_shape.getId() + "'].editExternText")).setStyleseq("ccaddons_riscfieldcontainer_nofocuscoloring")
                        .setActionListener(pbx("shapeInfos['" + i_shape.getId() + "'].onTextAreaAction"));
                tan.addAttribute("id", createSubId("SHPTAN"));
                textpin.addSubNode(tan);

                result.add(textpin);
            }

            // containedpagebean
            if (getContainedPageBean() != null) {
                // pinpb
                PAINTAREAITEMNode pinpb = new PAINTAREAITEMNode().setStyleseq("ccaddons_riscpaintareaitem_chartingarea").setMovingenabled(false)
                        .setBounds("0;0;100%;100%;4");
                pinpb.addAttribute("id", createSubId("PINPB"));
                pan.addSubNode(pinpb);
                PANENode p = new PANENode().setHeight("100%").setWidth("100%");
                p.addAttribute("id", createSubId("PINPBP"));
                pinpb.addSubNode(p);
                ROWPAGEBEANINCLUDENode rpbi = new ROWPAGEBEANINCLUDENode().setPagebeanbinding(pbx("shapeInfos['" + i_shape.getId() + "'].containedPageBean"));
                rpbi.addAttribute("id", createSubId("SHRPBI"));
                p.addSubNode(rpbi);
            }

            // render dynamic content
            DYNAMICCONTENTNode dco = new DYNAMICCONTENTNode().setContentbinding(pbx("shapeInfos['" + i_shape.getId() + "'].content"));
            // This id is a fixed literal, unlike its siblings, so every shape's dynamic-content
            // node carries the same id "SHDCO".
            dco.addAttribute("id", "SHDCO");
            pan.addSubNode(dco);

            // deselect nodes
            renderShapeAsDeselected();

            // drill down the opaque flags
            drillDownOpaqueToChildren(pin, false);

            // The bounds are captured after the node tree is built, so later comparisons see the
            // bounds as of this rendering.
            i_newBounds = getBounds();

            return result;

        }

        /**
         * Each call returns a new counter value, so reading this property always requests focus
         * for the text area.
         */
        public String getExternTextEditFocusCounter() {
            return String.valueOf(RequestFocusManager.getNewRequestFocusCounter());
        }

        public boolean isEditMode() {
            return i_editExternText || i_editInternText;
        }

        public boolean isEditExternText() {
            return i_editExternText;
        }

        public boolean isShowExternText() {
            return !i_editExternText;
        }

        /**
         * Clears every per-shape dynamic component together, so the content binding and the
         * component maps never drift apart.
         */
        private void renderShapeAsDeselected() {
            i_content.setContentNodes(new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>());
            i_components.clear();
            i_componentIds.clear();
            i_componentBounds.clear();
        }

        /**
         * Only the editing mode that matches the text anchor is closed. For internal text, the
         * inline editor nodes are removed as well.
         */
        private void closeTextEditing() {
            if (i_shape.getTextAnchor().isTextIntern()) {
                // set internal textedit to false
                i_content.setContentNodes(new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>());
                i_editInternText = false;
            } else {
                i_editExternText = false;
            }
        }

        private String createSubId(String prefix) {
            return generateSubId(prefix, i_shape.getId());
        }

        /**
         * Line anchors are added in the fixed order top, right, bottom, left. The list replaces
         * any content that was there before.
         */
        private void renderShapeAsSelected() {
            i_paintAreaItemSelected = true;
            if (i_shapeType.getMayHaveStartingLines()) {
                // create components for the line anchors
                List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
                addLineAnchor(ENUMLineAnchor.TOP, i_shapeType.getLineAnchorCountTop(), l);
                addLineAnchor(ENUMLineAnchor.RIGHT, i_shapeType.getLineAnchorCountRight(), l);
                addLineAnchor(ENUMLineAnchor.BOTTOM, i_shapeType.getLineAnchorCountBottom(), l);
                addLineAnchor(ENUMLineAnchor.LEFT, i_shapeType.getLineAnchorCountLeft(), l);
                i_content.setContentNodes(l);
            }
        }

    }

}
