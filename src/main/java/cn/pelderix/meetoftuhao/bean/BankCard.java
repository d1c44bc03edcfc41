package cn.pelderix.meetoftuhao.bean;

public class BankCard {

    private String accountNumber;
    private String bankName;
    private String accountName;
    private String branchName;

    public BankCard(String accountNumber, String bankName, String accountName, String branchName) {
        this.accountNumber = accountNumber;
        this.bankName = bankName;
        this.accountName = accountName;
        this.branchName = branchName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBranchName() {
        return branchName;
    }
}
