package app.ui;

public abstract class UtilityHolder {
}// abstract class UtilityHolder
