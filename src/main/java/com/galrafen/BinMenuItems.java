/*
 * Mutable holder for one drawer row: its position, label, icon id, selected flag and badge count.
 */
package com.galrafen;

/**
 * One row of the navigation drawer.
 */
public class BinMenuItems
{
    /**
     * Despite the upper-case name, this is an instance field held per row, not a constant.
     */
    private int POSITION;
    private String name;
    private int icon;
    /**
     * The setter is named setIsSelected and the getter isSelected.
     */
    private boolean isSelected;
    private int badgeCount;

    public int getPOSITION()
    {
        return POSITION;
    }

    public void setPOSITION(int POSITION)
    {
        this.POSITION = POSITION;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getIcon()
    {
        return icon;
    }

    public void setIcon(int icon)
    {
        this.icon = icon;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public int getBadgeCount()
    {
        return badgeCount;
    }
}
