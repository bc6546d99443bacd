package pro.bacca.uralairlines.fragments.buyticket;
