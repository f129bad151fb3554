/*
 * A fixed-size panel with absolute positions shows read-only message text, an optional image and
 * an OK button. Pressing OK goes through SymAction to btnOK_ActionPerformed, which hides the panel
 * and then calls processEvent. processEvent sends a new "AboutClose" action to the listeners
 * chained by addActionListener. setImage does not repaint, so a new image appears at the next
 * paint.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SuccessPanel2 extends Panel
{

    Button btnOK;
    TextArea txtText;
    Image img;
    int imageX, imageY;
    protected ActionListener actionListener;

    public SuccessPanel2()
    {
        btnOK = new Button();
        txtText = new TextArea("", 0, 0, TextArea.SCROLLBARS_NONE);
        // With no layout manager, the setBounds calls alone place the children, and they assume
        // the 246 by 146 size set below.
        setLayout(null);
        setBackground(Color.lightGray);
        setForeground(Color.black);
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setSize(246, 146);
        btnOK.setLabel("OK");
        add(btnOK);
        btnOK.setBounds(99, 120, 48, 19);
        txtText.setEditable(false);
        txtText.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        add(txtText);
        txtText.setBackground(Color.lightGray);
        txtText.setForeground(Color.black);
        txtText.setFont(new Font("Dialog", Font.PLAIN, 12));
        txtText.setBounds(60, 12, 181, 101);
        SymAction symAction = new SymAction();
        btnOK.addActionListener(symAction);
    }

    public void addActionListener(ActionListener l)
    {
        // The multicaster chains listeners so one field can fire them all, and adding null leaves
        // the chain unchanged.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    void btnOK_ActionPerformed(ActionEvent event)
    {
        // Hiding comes first, so listeners already see the panel invisible.
        setVisible(false);
        processEvent(event);
    }

    public void paint(Graphics g)
    {
        g.setColor(Color.lightGray);
        // Two raised bevels inset by one pixel each are drawn, then a black outline; on 246 wide,
        // the outline spans x 0 to 245.
        g.draw3DRect(1, 1, getSize().width - 3, getSize().height - 3, true);
        g.draw3DRect(2, 2, getSize().width - 5, getSize().height - 5, true);
        g.setColor(Color.black);
        g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
        if (img != null)
        {
            g.drawImage(img, imageX, imageY, null);
        }
    }

    /**
     * The given event is never read, and any call fires a fresh action with id 0 if a listener
     * exists.
     */
    public void processEvent(AWTEvent event)
    {

        if (actionListener != null)
        {
            ActionEvent e = new ActionEvent(this, 0, "AboutClose");
            actionListener.actionPerformed(e);
        }
    }

    public void removeActionListener(ActionListener l)
    {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    public void setImage(Image im, int x, int y)
    {
        img = im;
        imageX = x;
        imageY = y;
    }

    public void setText(String txt)
    {
        txtText.setText(txt);
    }

    public void update(Graphics g)
    {
        // Calls paint directly, skipping the default background clear.
        paint(g);
    }

    class SymAction implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == btnOK)
            {
                btnOK_ActionPerformed(event);
            }
        }
    }
}
