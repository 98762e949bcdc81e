/*
 * Keeps a dashboard of page beans laid out as a binary tree of split panes, which users reshape by
 * dragging content onto panes. Each SplitContent node is either a content leaf holding one page
 * bean or a split pane with exactly two children. The tree is built from a SplitInfo description,
 * changed by drops and by the add and remove calls, rendered into component nodes placed in
 * m_content, and written back into SplitInfo for saving. prepare is expected to run first: it sets
 * the persistence id and the bean-creating listener, and builds m_splitContent, which most public
 * methods dereference. Visual setters only mark the dashboard dirty so onBeforeRendering redraws
 * it, while structural changes call render directly.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.splitlaunchpad.CCSplitDashboardLogic;
import org.daltenia.ccaddons.pbc.util.splitlaunchpad.ENUMSplitInfoType;
import org.daltenia.ccaddons.pbc.util.splitlaunchpad.SplitInfo;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.componentnodes.SPLITPANENode;
import org.daltenia.jsfserver.elements.componentnodes.SPLITPANESPLITNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.BooleanDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.StringDelegation;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * The expression base is the same string that getRootExpressionUsedInPage returns.
 */
@CCGenClass(expressionBase = "#{d.CCSplitDashboard}")
public class CCSplitDashboard extends PageBeanComponent implements Serializable {

    /**
     * Tells positionNewSplitContent where to put new content relative to the whole current tree.
     * TOPLEFT and TOPRIGHT wrap the root in a horizontal split with the new content first or
     * second. TOPTOP and TOPBOTTOM do the same with a vertical split.
     */
    public enum ENUMAddPosition {
        TOPLEFT,
        TOPRIGHT,
        TOPTOP,
        TOPBOTTOM
    }

    /**
     * One node of the layout tree, kept as an inner class so it can reach the dashboard's
     * listener, style fields and root m_splitContent. The type of i_splitInfo decides its role: a
     * CONTENT leaf uses i_pageBean, and a SPLITPANE node uses i_split1 and i_split2. i_parent
     * points back up and has to be updated whenever a child slot is swapped.
     */
    public class SplitContent {
        /**
         * The shared static counter makes ids distinct across all dashboards, for example
         * "SPLITCONTENT_0" for the first node. The id prefixes every rendered component id, and it
         * is what an existing-split drag carries.
         */
        String i_id = "SPLITCONTENT_" + (s_idCounter++);
        SplitInfo i_splitInfo;
        IPageBean i_pageBean;
        SplitContent i_split1;
        SplitContent i_split2;
        SplitContent i_parent;

        /**
         * Passes no bean, so a content leaf with a content type always gets a new bean from the
         * listener.
         */
        public SplitContent(SplitInfo si, SplitContent parent, boolean withDrilldown) {
            this(si, parent, null, withDrilldown);
        }

        /**
         * A content leaf uses the given bean, or asks the listener for one when none is given;
         * with no content type it stays bean-less, which isEmpty treats as a placeholder. Children
         * are only built when withDrilldown is set. Otherwise the caller must wire i_split1 and
         * i_split2 itself, as addSplit and positionNewSplitContent do.
         */
        SplitContent(SplitInfo si, SplitContent parent, IPageBean pageBean, boolean withDrilldown) {
            i_splitInfo = si;
            i_parent = parent;
            if (i_splitInfo.getType() == ENUMSplitInfoType.CONTENT) {
                if (i_splitInfo.getContentType() != null) {
                    if (pageBean == null) {
                        i_pageBean = m_listener.createBean(i_splitInfo.getContentType(), i_splitInfo.getContentConfig());
                    } else {
                        i_pageBean = pageBean;
                    }
                } else {
                    i_pageBean = null;
                }
            } else {
                // Missing child infos are filled in on the passed SplitInfo itself, so the
                // drilldown below never recurses into a null info.
                if (i_splitInfo.getSplitPaneSplit1() == null) {
                    i_splitInfo.setSplitPaneSplit1(new SplitInfo());
                }
                if (i_splitInfo.getSplitPaneSplit2() == null) {
                    i_splitInfo.setSplitPaneSplit2(new SplitInfo());
                }
                if (withDrilldown) {
                    i_split1 = new SplitContent(i_splitInfo.getSplitPaneSplit1(), this, withDrilldown);
                    i_split2 = new SplitContent(i_splitInfo.getSplitPaneSplit2(), this, withDrilldown);
                }
            }
        }

        public IPageBean getPageBean() {
            return i_pageBean;
        }

        /**
         * True for a bean-less content leaf, and also for a split pane built without drilldown
         * that has not been wired yet. addSplit and positionNewSplitContent replace an empty node
         * instead of splitting it.
         */
        public boolean isEmpty() {
            return i_pageBean == null && i_split1 == null && i_split2 == null;
        }

        public String getId() {
            return i_id;
        }

        public String getDividerLocation() {
            return i_splitInfo.getSplitPaneDividerLocation();
        }

        public void setDividerLocation(String s) {
            i_splitInfo.setSplitPaneDividerLocation(s);
        }

        public void processAction(ActionEvent event) {
            if (event instanceof BaseActionEventDrop) {
                BaseActionEventDrop e = (BaseActionEventDrop) event;
                // The colon matters: DRAG_SPLIT is a prefix of DRAG_SPLITEXISTING. With the colon,
                // "CCSplitDashboardSplitExisting:SPLITCONTENT_4" does not match this test and
                // falls through to the existing-split branch.
                if (e.getDragInfo().startsWith(DRAG_SPLIT + ":")) {
                    processDropNewSplit(e);
                } else if (e.getDragInfo().startsWith(DRAG_SPLITEXISTING + ":")) {
                    processDropExistingSplit(e);
                }
            }
        }

        /**
         * Builds a detached content leaf from the drag key, hangs it into the tree next to this
         * pane, then saves the whole tree.
         */
        private void processDropNewSplit(BaseActionEventDrop e) {
            addSplit(e, createNewSplitContent(e));
            save();
        }

        /**
         * Splits this pane in two, with scToAdd on the side the drop pointed at. An empty pane is
         * not split: scToAdd takes its place in the tree, or becomes the root if it has no parent.
         */
        protected void addSplit(BaseActionEventDrop e, SplitContent scToAdd) {
            if (isEmpty()) {
                if (i_parent != null) {
                    i_parent.exchangeSplit(this, scToAdd);
                } else {
                    m_splitContent = scToAdd;
                }
                render();
            } else {
                SplitInfo si = new SplitInfo(ENUMSplitInfoType.SPLITPANE);
                boolean split1Targeted = true;
                // The middle band of the pane's height gives a side-by-side split, and the top or
                // bottom quarter gives a stacked split. For example, a drop at vertical 40 and
                // horizontal 80 makes a horizontal split with split1Targeted false, so the new
                // content becomes split2 on the right. A drop at vertical 10 makes a vertical
                // split with the new content as split1 on top.
                if (e.getPercentageVertical() >= 25 && e.getPercentageVertical() < 75) {
                    // left or right part
                    si.setSplitPaneHorizontal(true);
                    if (e.getPercentageHorizontal() >= 50)
                        split1Targeted = false;
                } else {
                    // top or bottom part
                    si.setSplitPaneHorizontal(false);
                    if (e.getPercentageVertical() >= 50)
                        split1Targeted = false;
                }
                // The new split pane is built without drilldown, so it has no children yet.
                // exchangeSplit must run while i_parent still holds the old parent, because the
                // parent finds its child slot by comparing against this. Only after that are this
                // node and scToAdd hung beneath the new pane.
                SplitContent sc = new SplitContent(si, i_parent, false);
                if (i_parent != null) {
                    i_parent.exchangeSplit(this, sc);
                } else {
                    m_splitContent = sc;
                }
                if (split1Targeted) {
                    sc.i_split2 = this;
                    i_parent = sc;
                    sc.i_split1 = scToAdd;
                    scToAdd.i_parent = sc;
                } else {
                    sc.i_split1 = this;
                    i_parent = sc;
                    sc.i_split2 = scToAdd;
                    scToAdd.i_parent = sc;
                }
                render();
            }
        }

        private void processDropExistingSplit(BaseActionEventDrop e) {
            // moving a split to another position
            String id = e.getDragInfo().substring(DRAG_SPLITEXISTING.length() + 1);
            // Drops are ignored for an unknown id, for the root (it has no sibling to take its
            // place), and for a pane dropped onto itself.
            SplitContent sc = m_splitContent.findSplitContent(id);
            if (sc == null)
                return;
            if (sc.i_parent == null)
                return;
            if (sc == this)
                return;

            // remove detaches sc and collapses its parent, which can give this node a new parent.
            // addSplit then reads this node's current i_parent. Both calls render, and the render
            // below redraws once more after the move.
            sc.remove();
            addSplit(e, sc);

            render();
            save();
        }

        /**
         * Collapses the parent split: the sibling takes the parent's place under the grandparent,
         * or becomes the root when there is no grandparent. Removing the root leaves
         * m_splitContent null, and the next render replaces it with a fresh empty node. The
         * removed node keeps its old i_parent until addSplit or positionNewSplitContent sets it
         * again.
         */
        public void remove() {
            if (m_splitContent == this) {
                m_splitContent = null;
                render();
                return;
            }
            SplitContent grandParent = i_parent.i_parent;
            SplitContent otherSplitInParent = i_parent.findOtherSplitContent(this);

            if (grandParent == null) {
                otherSplitInParent.i_parent = null;
                m_splitContent = otherSplitInParent;
            } else {
                grandParent.exchangeSplit(i_parent, otherSplitInParent);
            }
            render();
        }

        /**
         * Returns i_split1 for any argument that is not i_split1, so the caller must pass an
         * actual child of this node.
         */
        private SplitContent findOtherSplitContent(SplitContent split) {
            if (i_split1 == split)
                return i_split2;
            return i_split1;
        }

        /**
         * Depth-first search, visiting split1 before split2. It returns the first node whose id
         * matches, or null when none does.
         */
        public SplitContent findSplitContent(String id) {
            if (ValueManager.checkIfStringsAreEqual(id, i_id))
                return this;
            if (i_split1 != null) {
                SplitContent result = i_split1.findSplitContent(id);
                if (result != null)
                    return result;
            }
            if (i_split2 != null) {
                SplitContent result = i_split2.findSplitContent(id);
                if (result != null)
                    return result;
            }

            return null;
        }

        /**
         * Same walk, but matching by reference. A null argument matches the first node without a
         * bean; for a split-pane root, that node is the root itself.
         */
        public SplitContent findSplitContent(IPageBean pageBean) {
            if (i_pageBean == pageBean)
                return this;
            if (i_split1 != null) {
                SplitContent result = i_split1.findSplitContent(pageBean);
                if (result != null)
                    return result;
            }
            if (i_split2 != null) {
                SplitContent result = i_split2.findSplitContent(pageBean);
                if (result != null)
                    return result;
            }

            return null;
        }

        /**
         * Replaces whichever child slot holds from. If neither slot matches, no slot changes, but
         * to's parent is still set to this node.
         */
        private void exchangeSplit(SplitContent from, SplitContent to) {
            if (i_split1 == from) {
                i_split1 = to;
            } else if (i_split2 == from) {
                i_split2 = to;
            }
            to.i_parent = this;
        }

        /**
         * Builds the component tree recursively. A leaf becomes a PANE that includes its page bean
         * and carries the drag and drop bindings. A split pane becomes a SPLITPANE with two
         * splits, each holding a ROW with a child's rendering. Component ids come from i_id, so
         * they stay the same each time a node is re-rendered.
         */
        public ComponentNode renderSplit() {
            if (i_splitInfo.getType() == ENUMSplitInfoType.CONTENT) {
                PANENode p = new PANENode()
                        .setId(i_id + "_PANE")
                        .setWidth("100%")
                        .setHeight("100%")
                        .setBorder(m_contentPaneBorder)
                        .setPadding(m_contentPanePadding)
                        .setStylevariant(getStylevariantContent())
                        .bindActionListener(new IActionListenerDelegation() {
                            public void onAction(org.daltenia.jsfserver.base.faces.event.ActionEvent event) {
                                SplitContent.this.processAction(event);
                            }
                        });
                // Read at render time and whenever the binding is evaluated. It is null while the
                // dashboard is disabled. A leaf with content accepts both new and existing content
                // at its sides. A placeholder leaf accepts only new content and uses the bare
                // DRAG_SPLIT form.
                p.bindDropreceive(new StringDelegation() {
                    @Override
                    public void setValue(String value) {
                    }

                    @Override
                    public String getValue() {
                        if (!m_enabled)
                            return null;
                        if (i_splitInfo.getContentType() != null)
                            return DRAG_SPLIT + ":sides;" + DRAG_SPLITEXISTING + ":sides";
                        return DRAG_SPLIT;
                    }
                });
                // Only leaves with content can be dragged. The string sent here is the one
                // processDropExistingSplit takes apart.
                p.bindDragsend(new StringDelegation() {
                    @Override
                    public void setValue(String value) {
                    }

                    @Override
                    public String getValue() {
                        if (!m_enabled)
                            return null;
                        if (i_splitInfo.getContentType() != null)
                            return DRAG_SPLITEXISTING + ":" + i_id;
                        return null;
                    }
                });
                ROWPAGEBEANINCLUDENode pbin = new ROWPAGEBEANINCLUDENode()
                        .setId(i_id + "_PBIN").bindPagebeanbinding(i_pageBean);
                p.addSubNode(pbin);
                return p;
            } else {
                SPLITPANENode sp = createSPLITPANENode();
                // Pass 0 renders i_split1 and pass 1 renders i_split2, with ids such as
                // "SPLITCONTENT_3_SPS0". Both children must be set at this point.
                for (int i = 0; i < 2; i++) {
                    SPLITPANESPLITNode spn = new SPLITPANESPLITNode()
                            .setId(i_id + "_SPS" + i)
                            .setStylevariant(getStyleVariantSplitPaneSplit());
                    sp.addSubNode(spn);
                    ROWNode spnr = new ROWNode()
                            .setId(i_id + "_SPSROW" + i);
                    spn.addSubNode(spnr);
                    SplitContent subContent;
                    if (i == 0)
                        subContent = i_split1;
                    else
                        subContent = i_split2;
                    ComponentNode subNode = subContent.renderSplit();
                    spnr.addSubNode(subNode);
                }
                return sp;
            }
        }

        /**
         * Rewrites the node's own SplitInfo instead of building a new one. Child links are cleared
         * first so content leaves carry no stale children. Split panes then get their children's
         * infos, so the result mirrors the current tree.
         */
        private SplitInfo transferToSplitInfo() {
            SplitInfo result = i_splitInfo;
            result.setSplitPaneSplit1(null);
            result.setSplitPaneSplit2(null);
            if (result.getType() == ENUMSplitInfoType.SPLITPANE) {
                result.setSplitPaneSplit1(i_split1.transferToSplitInfo());
                result.setSplitPaneSplit2(i_split2.transferToSplitInfo());
            }
            return result;
        }

        protected SPLITPANENode createSPLITPANENode() {
            SPLITPANENode sp = new SPLITPANENode()
                    .setId(i_id + "_SP")
                    .setWidth("100%")
                    .setHeight("100%")
                    .setDividercolor(m_dividerColor)
                    .setDividersize(m_dividerSize + "")
                    .setBackground(m_splitPaneBackground)
                    .setCutcontent(m_cutContentInSplitPane)
                    .setStylevariant(getStylevariantSplitPane())
                    .bindEnabled(new BooleanDelegation() {

                        @Override
                        public void setValue(Boolean value) {
                        }

                        @Override
                        public Boolean getValue() {
                            if (m_allowSplitSizingIfDisabled)
                                return true;
                            return m_enabled;
                        }
                    })
                    .bindDividerlocation(new StringDelegation() {
                        @Override
                        public void setValue(String value) {
                            SplitContent.this.setDividerLocation(value);
                            save();
                        }

                        @Override
                        public String getValue() {
                            return getDividerLocation();
                        }
                    })
                    .setWithwritebackdividerlocation(true)
                    .bindOnetouchexpandable(new BooleanDelegation() {
                        @Override
                        public void setValue(Boolean value) {
                        }

                        @Override
                        public Boolean getValue() {
                            return m_oneTouchExpandable;
                        }
                    });
            // Horizontal means side-by-side children, as set for the middle band in addSplit or
            // for TOPLEFT and TOPRIGHT.
            if (i_splitInfo.isSplitPaneHorizontal()) {
                sp.setOrientation("horizontal");
            } else {
                sp.setOrientation("vertical");
            }
            return sp;
        }
    }

    /**
     * Factory for page beans from a content type and config. SplitContent calls it whenever a
     * content leaf with a type is built without a bean.
     */
    public interface IListener {

        public IPageBean createBean(String type, String config);
    }

    /**
     * Optional: if the object passed to prepare also implements this, save and readSplitInfo go
     * through it instead of CCSplitDashboardLogic. It does not extend IListener.
     */
    public interface IListenerWithPersistence {

        public SplitInfo readSplitInfo(String persistId);

        public void saveSplitInfo(String persistId, SplitInfo splitInfo);
    }

    /**
     * Shared by all dashboard instances. It only counts upward and feeds SplitContent ids.
     */
    public static int s_idCounter = 0;

    // static parts
    public static final String DRAG_SPLIT = "CCSplitDashboardSplit";
    public static final String DRAG_SPLITEXISTING = "CCSplitDashboardSplitExisting";

    public static String createDragSendString(String contentType, String contentConfig) {
        return DRAG_SPLIT + ":" + buildSplitContentKey(contentType, contentConfig);
    }

    /**
     * parseSplitContentKey splits at the first occurrence of this separator, so a type that
     * contains it would be cut short there.
     */
    private static String buildSplitContentKey(String type, String config) {
        return type + "@@//@@" + config;
    }

    // member instance data
    ROWDYNAMICCONTENTBinding m_content = new ROWDYNAMICCONTENTBinding();
    String m_persistId;
    /**
     * Layout read in prepare or given to setSplitInfo. The tree nodes share these SplitInfo
     * objects and change them.
     */
    SplitInfo m_splitInfo;
    SplitContent m_splitContent;
    int m_dividerSize = 10;
    String m_dividerColor = "#00000000";
    String m_splitPaneBackground = "#FFFFFF";
    String m_contentPaneBorder = null;
    String m_contentPanePadding = null;
    boolean m_enabled = true;
    boolean m_allowSplitSizingIfDisabled = false;
    boolean m_oneTouchExpandable = false;
    boolean m_cutContentInSplitPane = false;
    String m_stylevariantContent = null;
    String m_stylevariantSplitPane = null;
    String m_styleVariantSplitPaneSplit = null;
    private IListener m_listener;
    /**
     * While true, onBeforeRendering rebuilds the component tree. prepare and setSplitInfo set it,
     * and render clears it.
     */
    boolean m_dirty = true;

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.CCSplitDashboard}";
    }

    /**
     * The id and listener must be set before reading, because reading may go through the listener
     * and building the tree calls listener.createBean.
     */
    public void prepare(String persistId, IListener listener) {
        m_persistId = persistId;
        m_listener = listener;
        readSplitInfo();
        m_dirty = true;
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    public void setEnabled(boolean enabled) {
        m_enabled = enabled;
    }

    public int getDividerSize() {
        return m_dividerSize;
    }

    public void setDividerSize(int dividerSize) {
        m_dividerSize = dividerSize;
        triggerRendering();
    }

    public String getDividerColor() {
        return m_dividerColor;
    }

    public void setDividerColor(String dividerBackground) {
        m_dividerColor = dividerBackground;
        triggerRendering();
    }

    public String getSplitPaneBackground() {
        return m_splitPaneBackground;
    }

    public void setSplitPaneBackground(String splitPaneBackground) {
        m_splitPaneBackground = splitPaneBackground;
        triggerRendering();
    }

    public String getContentPaneBorder() {
        return m_contentPaneBorder;
    }

    public void setContentPaneBorder(String contentPaneBorder) {
        m_contentPaneBorder = contentPaneBorder;
        triggerRendering();
    }

    public String getContentPanePadding() {
        return m_contentPanePadding;
    }

    public void setContentPanePadding(String contentPanePadding) {
        m_contentPanePadding = contentPanePadding;
        triggerRendering();
    }

    public boolean getCutContentInSplitPane() {
        return m_cutContentInSplitPane;
    }

    /**
     * Unlike the divider and pane setters, this one and the style variant setters below do not
     * mark the dashboard dirty. Their values apply at the next render.
     */
    public void setCutContentInSplitPane(boolean cutContent) {
        m_cutContentInSplitPane = cutContent;
    }

    public String getStylevariantContent() {
        return m_stylevariantContent;
    }

    public void setStylevariantContent(String stylevariantContent) {
        m_stylevariantContent = stylevariantContent;
    }

    public String getStylevariantSplitPane() {
        return m_stylevariantSplitPane;
    }

    public void setStylevariantSplitPane(String stylevariantSplitPane) {
        m_stylevariantSplitPane = stylevariantSplitPane;
    }

    public String getStyleVariantSplitPaneSplit() {
        return m_styleVariantSplitPaneSplit;
    }

    public void setStyleVariantSplitPaneSplit(String styleVariantSplitPaneSplit) {
        m_styleVariantSplitPaneSplit = styleVariantSplitPaneSplit;
    }

    public boolean getAllowSplitSizingIfDisabled() {
        return m_allowSplitSizingIfDisabled;
    }

    public void setAllowSplitSizingIfDisabled(boolean allowSplitSizingIfDisabled) {
        m_allowSplitSizingIfDisabled = allowSplitSizingIfDisabled;
    }

    public boolean getOneTouchExpandable() {
        return m_oneTouchExpandable;
    }

    public void setOneTouchExpandable(boolean oneTouchExpandable) {
        m_oneTouchExpandable = oneTouchExpandable;
    }

    public ROWDYNAMICCONTENTBinding getContent() {
        return m_content;
    }

    public void addSplitContent(ENUMAddPosition addPosition, String type, String config) {
        addSplitContent(addPosition, null, type, config);
    }

    /**
     * A missing position defaults to TOPRIGHT, while a missing type or config throws an Error. A
     * given bean is used as it is; otherwise the listener creates one. The node starts without a
     * parent, and positionNewSplitContent attaches it and then renders and saves.
     */
    public void addSplitContent(ENUMAddPosition addPosition, IPageBean pageBean, String type, String config) {
        if (addPosition == null)
            addPosition = ENUMAddPosition.TOPRIGHT;
        if (type == null)
            throw new Error("type must be passed as parameter");
        if (config == null)
            throw new Error("config must be passed as parameter");
        SplitInfo si = new SplitInfo(ENUMSplitInfoType.CONTENT);
        si.setContentType(type);
        si.setContentConfig(config);
        SplitContent sc = new SplitContent(si, null, pageBean, false);
        positionNewSplitContent(addPosition, sc);
    }

    /**
     * An unknown id changes nothing but still saves. Any Throwable from the lookup, removal or
     * saving is logged at info level and not rethrown.
     */
    public void removeSplitContent(String splitContentId) {
        try {
            SplitContent sc = m_splitContent.findSplitContent(splitContentId);
            if (sc != null) {
                sc.remove();
            }
            save();
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_INF, "Problem when removing split: " + splitContentId, t);
        }
    }

    public void removeSplitContent(IPageBean pageBean) {
        try {
            SplitContent sc = m_splitContent.findSplitContent(pageBean);
            if (sc != null) {
                sc.remove();
            }
            save();
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_INF, "Problem when removing split: " + pageBean, t);
        }
    }

    /**
     * Returns null when no node has the id, and also for a split-pane node, which holds no bean.
     */
    public IPageBean findPageBeanForId(String id) {
        SplitContent sc = m_splitContent.findSplitContent(id);
        if (sc != null) {
            return sc.getPageBean();
        }
        return null;
    }

    /**
     * Content from a drop handled here is always placed to the right of the whole tree, never
     * inside a pane.
     */
    public void createPageBeanByDropReceiveEvent(BaseActionEventDrop dropEvent) {
        addOnTopRight(createNewSplitContent(dropEvent));
    }

    /**
     * An empty dashboard, after its last node was removed and before a render, gives a fresh
     * SplitInfo.
     */
    public SplitInfo transferToSplitInfo() {
        SplitInfo si;
        if (m_splitContent != null) {
            si = m_splitContent.transferToSplitInfo();
        } else {
            si = new SplitInfo();
        }
        return si;
    }

    /**
     * Builds the full tree with drilldown, so content leaves get new beans from the listener,
     * which must already be set.
     */
    public void setSplitInfo(SplitInfo splitInfo) {
        m_splitInfo = splitInfo;
        m_splitContent = new SplitContent(m_splitInfo, null, true);
        m_dirty = true; // rendering is deferred to onBeforeRendering()
    }

    @Override
    public void onBeforeRendering() {
        if (m_dirty)
            render();
    }

    /**
     * A null root left by removing the last node is replaced by an empty node before rendering.
     */
    public void render() {
        if (m_splitContent == null)
            m_splitContent = new SplitContent(new SplitInfo(), null, false);
        ComponentNode all = m_splitContent.renderSplit();
        m_content.setContentNode(all);
        m_dirty = false;
    }

    public SplitContent getSplitContent() {
        return m_splitContent;
    }

    protected SplitContent createNewSplitContent(BaseActionEventDrop e) {
        // For example, "CCSplitDashboardSplit:chart@@//@@a=1" gives the key "chart@@//@@a=1", so
        // the type is "chart" and the config is "a=1". The leaf has no parent, and the caller
        // places it.
        String key = e.getDragInfo().substring(DRAG_SPLIT.length() + 1);
        String[] values = parseSplitContentKey(key);
        SplitInfo si = new SplitInfo(ENUMSplitInfoType.CONTENT);
        si.setContentType(values[0]);
        si.setContentConfig(values[1]);
        return new SplitContent(si, null, false);
    }

    protected void save() {
        // Turns the current tree into a SplitInfo, which also rewrites the nodes' own SplitInfo
        // objects.
        SplitInfo si = transferToSplitInfo();
        if (m_listener instanceof IListenerWithPersistence) {
            ((IListenerWithPersistence) m_listener).saveSplitInfo(m_persistId, si);
        } else {
            CCSplitDashboardLogic.saveSplitInfo(m_persistId, si);
        }
    }

    protected void readSplitInfo() {
        if (m_listener instanceof IListenerWithPersistence) {
            m_splitInfo = ((IListenerWithPersistence) m_listener).readSplitInfo(m_persistId);
        } else {
            m_splitInfo = CCSplitDashboardLogic.readSplitInfo(m_persistId, false);
        }
        // The tree is rebuilt with drilldown from whatever layout was read.
        m_splitContent = new SplitContent(m_splitInfo, null, true);
    }

    protected void triggerRendering() {
        m_dirty = true;
    }

    /**
     * Without the separator, the whole key is the type and the config is "". For example, "table"
     * gives "table" and "", and "x@@//@@" gives "x" and "".
     */
    private String[] parseSplitContentKey(String key) {
        String[] result = new String[2];
        int index = key.indexOf("@@//@@");
        if (index >= 0) {
            result[0] = key.substring(0, index);
            result[1] = key.substring(index + "@@//@@".length());
        } else {
            result[0] = key;
            result[1] = "";
        }
        return result;
    }

    /**
     * Adds around the whole tree, never inside it. An empty root is simply replaced. Otherwise a
     * new split pane becomes the root, with the old root and the new content as its children. For
     * example, TOPLEFT gives a horizontal pane with useSecond false, so the new content is split1
     * on the left and the old tree is split2.
     */
    protected void positionNewSplitContent(ENUMAddPosition addPosition, SplitContent scToAdd) {
        if (m_splitContent.isEmpty()) {
            m_splitContent = scToAdd;
        } else {
            boolean horizontal = true;
            boolean useSecond = true;
            switch (addPosition) {
            case TOPTOP:
                horizontal = false;
                useSecond = false;
                break;
            case TOPBOTTOM:
                horizontal = false;
                useSecond = true;
                break;
            case TOPLEFT:
                horizontal = true;
                useSecond = false;
                break;
            case TOPRIGHT:
                horizontal = true;
                useSecond = true;
                break;
            }
            SplitInfo si = new SplitInfo(ENUMSplitInfoType.SPLITPANE);
            si.setSplitPaneHorizontal(horizontal);
            SplitContent sc = new SplitContent(si, null, false);
            m_splitContent.i_parent = sc;
            if (useSecond) {
                sc.i_split1 = m_splitContent;
                sc.i_split2 = scToAdd;
            } else {
                sc.i_split2 = m_splitContent;
                sc.i_split1 = scToAdd;
            }
            scToAdd.i_parent = sc;
            m_splitContent = sc;
        }
        render();
        save();
    }

    /**
     * Shortcut used for drops handled by the dashboard itself.
     */
    protected void addOnTopRight(SplitContent scToAdd) {
        positionNewSplitContent(ENUMAddPosition.TOPRIGHT, scToAdd);
    }
}
